/*
 * Manages the signing keystores. init sets the static "Keys" folder under external files and
 * copies the bundled debug keystore, password and certificate there as keystore1, keystore1.pass
 * and keystore1.cert. getKeystore prefers an app's own .system/keystore.bks with its password file
 * and otherwise falls back to the debug keystore. Fingerprints are digests shown as
 * colon-separated lowercase hex. init must run first, because every keys-folder path is built from
 * the field it sets.
 */
package com.norteren.appbuilder2;

import android.content.Context;
import android.util.Log;

import com.norteren.fireman.IOUtils;
import com.norteren.apk.app.KeystoreInfo;
import com.norteren.appbuilder2.build.KeystorePassword;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Keystores {
    /**
     * Null until init runs.
     */
    private static File keysFolder;

    public static final String DEBUG_KEYSTORE_SHA1 = "e5:8a:55:bc:fb:7e:44:a0:a8:8d:c1:74:37:85:e6:f7:a8:2e:34:af";
    public static final String ALIAS = "key";

    public static void init(AppBuilder context) {
        keysFolder = new File(context.getExternalFilesDir(null), "Keys");
        copyKeystoreIfNeeded(context);
    }

    private static void copyKeystoreIfNeeded(Context context) {
        File keyFile = new File(keysFolder,"keystore1");
        File passwordFile = new File(keysFolder, "keystore1.pass");
        File certFile = new File(keysFolder, "keystore1.cert");
        // The copy is skipped only when all three files exist, so a partial set is copied again in
        // full.
        if (keyFile.isFile() && passwordFile.isFile() && certFile.isFile()) {
            return;
        }
        try {
            IOUtils.copyAssetToFile(context, "debug/keystore.bks", keyFile);
            IOUtils.copyAssetToFile(context, "debug/keystore.pass", passwordFile);
            IOUtils.copyAssetToFile(context, "debug/keystore.cert", certFile);
        } catch (IOException e) {
            try {
                // All three are removed so that the next init retries a full copy instead of
                // keeping a partial set.
                keyFile.delete();
                passwordFile.delete();
                certFile.delete();
            } catch(Throwable t) {}
            Log.e("Keystores","copyKeystoreIfNeeded", e);
        }
    }

    public static File getDebugCertFile() {
        return new File(keysFolder,"keystore1.cert");
    }

    public static KeystoreInfo getKeystore(File appFolder) throws IOException {
        File systemFolder = new File(appFolder, ".system");
        File keystore = new File(systemFolder, "keystore.bks");
        KeystoreInfo keystoreInfo;
        if (keystore.isFile()) {
            File passwordFile = new File(systemFolder, "keystore.pass");
            if (!passwordFile.isFile()) {
                // Thrown as an Error, so callers catching IOException do not see it.
                throw new Error("Missing keystore.pass");
            }
            // The whole file text becomes the password, including any trailing newline.
            String password= IOUtils.readInputStreamToString(new FileInputStream(passwordFile),"UTF-8");
            keystoreInfo = new KeystoreInfo(keystore, ALIAS, password);
            Log.i("AppBuilder", "Using app's own keystore");
        } else {
            keystoreInfo = getDebugKeystore();
        }
        return keystoreInfo;
    }

    /**
     * Looks in the app's "special" folder. If the keystore has no .pass file, KeystorePassword
     * supplies the password. Gives null when there is no keystore or reading fails.
     */
    public static String getKeystorePassword(File appFolder) {
        File specialFolder=new File(appFolder,"special");
        File keystore = new File(specialFolder, "keystore.bks");
        if (keystore.isFile()) {
            File passwordFile = new File(specialFolder, "keystore.pass");
            if (!passwordFile.isFile()) {
                return KeystorePassword.getPassword(AppBuilder.getAppContext(),keystore);
            }
            try {
                return IOUtils.readInputStreamToString(new FileInputStream(passwordFile),"UTF-8");
            } catch (IOException e) {}
        }
        return null;
    }

    public static KeystoreInfo getDebugKeystore() {
        return getKeystoreInfo("keystore1");
    }

    private static KeystoreInfo getKeystoreInfo(String keystoreNo) {
        File keystoreFile = new File(keysFolder, keystoreNo);
        File passwordFile = new File(keysFolder, keystoreNo + ".pass");
        try {
            return new KeystoreInfo(keystoreFile, "key", IOUtils.readInputStreamToString(new FileInputStream(passwordFile),"UTF-8"));
        } catch (IOException e) {
            // An unreadable debug password ends up as an unchecked Error.
            throw new Error(e);
        }
    }

    public static String getSha1(File keystore) throws IOException {
        // Gives null for a null path or anything that is not a regular file.
        return keystore==null || !keystore.isFile() ? null : makeFingerprint(keystore,"SHA1");
    }

    public static String makeFingerprint(File file, String algorithm) throws IOException {
        byte[] bytes = IOUtils.readFile(file);
        return makeFingerprint(bytes,algorithm);
    }

    private static String makeFingerprint(byte[] bytes, String algorithm) {
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);

            md.update(bytes);
            byte[] digest = md.digest();

            StringBuilder sb = new StringBuilder();

            for (int i = 0; i < digest.length; i++) {
                if (i != 0) sb.append(":");
                // Masking turns the signed byte into 0–255, and a single hex digit gets a leading
                // zero. For example, byte -1 gives "ff" and 10 gives "0a". A 20-byte SHA1 digest
                // gives 59 characters (40 hex digits and 19 colons).
                int b = digest[i] & 0xff;
                String hex = Integer.toHexString(b);
                if (hex.length() == 1) sb.append("0");
                sb.append(hex);
            }


            return sb.toString();
        } catch (NoSuchAlgorithmException ex) {
            Log.e("no such an algorithm",ex.toString());
        } catch (Exception ex) {
            Log.e("exception",ex.toString());
        }
        // Digest failures are logged and return "(error)" instead of throwing.
        return "(error)";
    }
}
