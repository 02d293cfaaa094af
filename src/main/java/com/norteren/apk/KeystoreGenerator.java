/*
 * Generates a 2048-bit RSA key with a self-signed SHA256withRSA certificate and stores both in a
 * new BKS keystore file. The readers reopen that file through load to give back the certificate,
 * the PKCS#8 private key or a PEM certificate. Each read loads the file again, and the same
 * password opens both the store and the key entry.
 */
package com.norteren.apk;

import org.spongycastle.jce.provider.BouncyCastleProvider;
import org.spongycastle.x509.X509V3CertificateGenerator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Date;

import javax.security.auth.x500.X500Principal;

/**
 * Creates BKS keystores that hold one self-signed RSA key, and reads that key and its certificate
 * back. The key entry has the keystore's password.
 */
public class KeystoreGenerator {
    private static final Provider PROVIDER = new BouncyCastleProvider();
    private static final String TYPE = "BKS";
    private static final int KEY_SIZE = 2048;
    /**
     * Thirty years of 365 days, 946,080,000,000 ms; leap days are not counted.
     */
    private static final long VALIDITY_MS = 30L * 365 * 24 * 60 * 60 * 1000;

    public static void createKeystore(File file, String alias, String cn, String pass) {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(KEY_SIZE);
            KeyPair keyPair = generator.generateKeyPair();
            long now = System.currentTimeMillis();
            X500Principal name = new X500Principal("CN=" + cn);
            X509V3CertificateGenerator certGenerator = new X509V3CertificateGenerator();
            // The creation time in milliseconds serves as the serial number, so it is positive and
            // differs between calls made in different milliseconds.
            certGenerator.setSerialNumber(BigInteger.valueOf(now));
            certGenerator.setIssuerDN(name);
            certGenerator.setSubjectDN(name);
            certGenerator.setNotBefore(new Date(now));
            certGenerator.setNotAfter(new Date(now + VALIDITY_MS));
            certGenerator.setPublicKey(keyPair.getPublic());
            certGenerator.setSignatureAlgorithm("SHA256withRSA");
            X509Certificate certificate = certGenerator.generate(keyPair.getPrivate());

            KeyStore keyStore = KeyStore.getInstance(TYPE, PROVIDER);
            // Loading from null makes an empty keystore to add the entry to.
            keyStore.load(null, null);
            keyStore.setKeyEntry(alias, keyPair.getPrivate(), pass.toCharArray(),
                    new Certificate[] {certificate});
            File parent = file.getParentFile();
            if (parent != null) parent.mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                keyStore.store(out, pass.toCharArray());
            }
        } catch (IOException | GeneralSecurityException e) {
            // Failures become an unchecked Error, so callers of createKeystore handle no checked
            // exception.
            throw new Error(e);
        }
    }

    /**
     * The certificate of alias, or null when the password is wrong (the keystore then loads only
     * without its integrity check) or there is no such alias.
     */
    public static X509Certificate getX509Certificate(File file, String pass, String alias)
            throws IOException, KeyStoreException, CertificateException {
        KeyStore keyStore;
        try {
            keyStore = load(file, pass);
        } catch (IOException e) {
            // A wrong password fails with an IOException, and so does a file that cannot be read;
            // loading again without a password tells the two apart.
            try {
                load(file, null);
            } catch (IOException | NoSuchAlgorithmException e2) {
                // The first exception is rethrown because the file could not be loaded at all; a
                // CertificateException from this second load still propagates.
                throw e;
            }
            return null;
        } catch (NoSuchAlgorithmException e) {
            throw new KeyStoreException(e);
        }
        return (X509Certificate) keyStore.getCertificate(alias);
    }

    /**
     * The private key of alias in PKCS#8 (DER) form.
     */
    public static byte[] getPrivateKey(File file, String pass, String alias)
            throws IOException, GeneralSecurityException {
        return getKey(file, pass, alias).getEncoded();
    }

    /**
     * The certificate of alias in PEM form.
     */
    public static byte[] getCertificate(File file, String pass, String alias)
            throws IOException, GeneralSecurityException {
        Certificate certificate = load(file, pass).getCertificate(alias);
        if (certificate == null) throw new KeyStoreException("No certificate for " + alias);
        // The MIME encoder breaks the base64 text into 64-character lines joined by '\n' but adds
        // none at the end, hence the "\n" before the END line.
        String pem = "-----BEGIN CERTIFICATE-----\n"
                + Base64.getMimeEncoder(64, new byte[] {'\n'}).encodeToString(certificate.getEncoded())
                + "\n-----END CERTIFICATE-----\n";
        return pem.getBytes(StandardCharsets.US_ASCII);
    }

    static PrivateKey getKey(File file, String pass, String alias)
            throws IOException, GeneralSecurityException {
        Key key = load(file, pass).getKey(alias, pass.toCharArray());
        // KeyStore.getKey gives null for an unknown alias or for an entry that holds no key; both
        // cases end here.
        if (!(key instanceof PrivateKey)) throw new KeyStoreException("No private key for " + alias);
        return (PrivateKey) key;
    }

    static KeyStore load(File file, String pass)
            throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        KeyStore keyStore = KeyStore.getInstance(TYPE, PROVIDER);
        try (InputStream in = new FileInputStream(file)) {
            // A null password loads the store without checking its integrity.
            keyStore.load(in, pass == null ? null : pass.toCharArray());
        }
        return keyStore;
    }
}
