/*
 * Produces v1 jar signature entries for a manifest the caller has already written. signJar loads
 * the key and certificate chain from the keystore, rebuilds apksig's manifest model from the raw
 * bytes with parse, and has apksig sign it. Every returned entry except the manifest is appended
 * to the caller's zip, so the caller owns the stream and writes MANIFEST.MF itself.
 */
package com.norteren.apk;

import com.android.apksig.internal.apk.v1.DigestAlgorithm;
import com.android.apksig.internal.apk.v1.V1SchemeSigner;
import com.android.apksig.internal.jar.ManifestParser;
import com.android.apksig.internal.util.Pair;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;
import java.util.jar.Attributes;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Signs a jar the way jarsigner does (v1 scheme): from its MANIFEST.MF it writes
 * META-INF/&lt;ALIAS&gt;.SF and the PKCS#7 signature block, using apksig and the key of a
 * keystore.
 */
public class MyJarSigner {
    private final File keystore;
    private final String alias;
    private final String pass;

    public MyJarSigner(File keystore, String alias, String pass) {
        this.keystore = keystore;
        this.alias = alias;
        this.pass = pass;
    }

    /**
     * Adds the signature file and block to zip. manifest must be the bytes already written as
     * META-INF/MANIFEST.MF.
     */
    public void signJar(ZipOutputStream zip, byte[] manifest) throws IOException {
        try {
            V1SchemeSigner.SignerConfig signer = new V1SchemeSigner.SignerConfig();
            // getSafeSignerName turns the alias into the form used as the base of the META-INF
            // entry names.
            signer.name = V1SchemeSigner.getSafeSignerName(alias);
            signer.privateKey = KeystoreGenerator.getKey(keystore, pass, alias);
            signer.certificates = new ArrayList<>();
            for (Certificate certificate : KeystoreGenerator.load(keystore, pass).getCertificateChain(alias))
                signer.certificates.add((X509Certificate) certificate);
            signer.signatureDigestAlgorithm = DigestAlgorithm.SHA256;

            // The empty list names no APK signature schemes for the signature file, and "1.0
            // (Android)" is passed as its Created-By value.
            List<Pair<String, byte[]>> entries = V1SchemeSigner.signManifest(
                    Collections.singletonList(signer), DigestAlgorithm.SHA256,
                    Collections.emptyList(), "1.0 (Android)", parse(manifest));
            for (Pair<String, byte[]> entry : entries) {
                // The manifest entry is skipped because the caller has already written it;
                // ZipOutputStream refuses a second entry with the same name.
                if (entry.getFirst().equals(V1SchemeSigner.MANIFEST_ENTRY_NAME)) continue;
                zip.putNextEntry(new ZipEntry(entry.getFirst()));
                zip.write(entry.getSecond());
                zip.closeEntry();
            }
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private static V1SchemeSigner.OutputManifestFile parse(byte[] manifest) {
        V1SchemeSigner.OutputManifestFile result = new V1SchemeSigner.OutputManifestFile();
        result.contents = manifest;
        result.mainSectionAttributes = new Attributes();
        result.individualSectionsContents = new TreeMap<>();
        List<ManifestParser.Section> sections = new ManifestParser(manifest).readAllSections();
        for (ManifestParser.Section section : sections) {
            // The main section has no name; its attributes are copied into mainSectionAttributes.
            if (section.getName() == null) {
                for (ManifestParser.Attribute attribute : section.getAttributes())
                    result.mainSectionAttributes.putValue(attribute.getName(), attribute.getValue());
            } else {
                // Named sections keep their exact bytes, found by offset and size, because the
                // signature file digests each section as written; the TreeMap orders them by name.
                int start = section.getStartOffset();
                byte[] bytes = new byte[section.getSizeBytes()];
                System.arraycopy(manifest, start, bytes, 0, bytes.length);
                result.individualSectionsContents.put(section.getName(), bytes);
            }
        }
        return result;
    }
}
