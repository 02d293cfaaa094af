/*
 * Extends ApkBuilder so that entries go to "<out>.unsigned". The constructor prepares an apksig
 * signer config from the keystore's key and certificate chain. close finishes the zip and has
 * ApkSigner write the signed APK to out, and the closed flag keeps signing to one run.
 */
package com.norteren.apk;

import com.android.apksig.ApkSigner;
import com.android.apksig.apk.ApkFormatException;
import com.norteren.apk.app.KeystoreInfo;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builds an APK and, on close, aligns and signs it with apksig (v1 where the APK's minSdkVersion
 * needs it, v2 and v3) using the key of a keystore. The unsigned zip is written beside the output
 * and removed afterwards.
 */
public class V2SignApkBuilder extends ApkBuilder {
    private final File out;
    private final ApkSigner.SignerConfig signerConfig;
    private boolean closed;

    public V2SignApkBuilder(KeystoreInfo keystoreInfo, File out) throws IOException, ApkException {
        super(new File(out.getPath() + ".unsigned"));
        this.out = out;
        try {
            PrivateKey key = KeystoreGenerator.getKey(keystoreInfo.keystore, keystoreInfo.pass, keystoreInfo.alias);
            List<X509Certificate> certificates = new ArrayList<>();
            for (Certificate certificate : KeystoreGenerator.load(keystoreInfo.keystore, keystoreInfo.pass)
                    .getCertificateChain(keystoreInfo.alias)) {
                certificates.add((X509Certificate) certificate);
            }
            signerConfig = new ApkSigner.SignerConfig.Builder(keystoreInfo.alias, key, certificates).build();
        } catch (GeneralSecurityException | IOException e) {
            // On failure the half-made unsigned file is closed and removed, so nothing is left
            // beside out.
            super.close();
            unsignedFile.delete();
            throw new ApkException(e);
        }
    }

    @Override
    public void close() throws IOException, ApkException {
        if (closed) return;
        // Set before signing, so a later close does not try a failed signing again.
        closed = true;
        super.close();
        try {
            new ApkSigner.Builder(Collections.singletonList(signerConfig))
                    .setInputApk(unsignedFile)
                    .setOutputApk(out)
                    .setV4SigningEnabled(false)
                    .build()
                    .sign();
        } catch (ApkFormatException | GeneralSecurityException e) {
            throw new ApkException(e);
        } finally {
            // Removed whether or not signing worked, so no run leaves the unsigned file behind.
            unsignedFile.delete();
        }
    }
}
