/*
 * Checks at runtime that the installed package still carries the expected signing material. On a
 * mismatch or an error, it schedules the process to be killed five seconds later. sc() runs the
 * signature checks on a background thread with built-in expected values, and tx() looks for a
 * four-byte marker inside a signature block in the APK. Every failing check calls cb, which only
 * posts the delayed kill. A method may therefore keep checking after a failure and post more than
 * one kill.
 */
package com.norteren.appbuilder2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import com.norteren.fireman.IOUtils;
import com.norteren.concurrent.MainThreadExecutor;

import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class SC {

    public static void sc() {
        new Thread(()-> {
            String CERT = "SdUgrhbL0owSvdqVtEi5GD8QgP0=";
            try {
                sc(com.norteren.appbuilder2.AppBuilder.getAppContext(),
                        CERT
                        ,
                                "OTuKUTitDLTMy57ffzms/FF74Cu0S6nTRTUtQNPCjKE="
                );
            }catch (Throwable ex) {

            }
        }).start();
    }

    public static void cb(Context context, String message) {
        MainThreadExecutor.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    android.os.Process.killProcess(android.os.Process.myPid());
                } catch (Throwable ex) {
                    //ignore
                }
            }
        }, 5000);
    }

    /**
     * The numbered steps run in sequence, and only step 1 returns early after posting a kill. An
     * exception anywhere reaches the outer catch, which also posts one.
     */
    public static void sc(Context context, String CERT, String certSFHash) {
        try {
            // 1. Framework classes loaded by the app's own class loader
            if(PackageManager.class.getClassLoader() == SC.class.getClassLoader()){

                cb(context, "");
                return;
            }
            // 2. Package signature
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Digests the certificates of every signature in order. Base64.DEFAULT ends the
            // encoded string with a line break, which trim removes before the comparison with
            // CERT. A null CERT skips the comparison.
            MessageDigest sha = MessageDigest.getInstance("SHA");
            for (Signature s : packageInfo.signatures) {
                sha.update(s.toByteArray());
            }

            String certhash = Base64.encodeToString(sha.digest(), Base64.DEFAULT).trim();

            if (CERT!=null && !CERT.equals(certhash)) {
                Stats.logEvent("corruptedAB");
                cb(context, "");
            }

            // 3. CERT.SF certSFHash
            ZipFile zipfile = new ZipFile(packageInfo.applicationInfo.sourceDir);

            try {
                ZipEntry entry = zipfile.getEntry("META-INF/CERT.SF");
                InputStream is = zipfile.getInputStream(entry);
                String sf = IOUtils.readInputStreamToString(is, "UTF-8");
                // indexOf must be greater than zero, so the expected text has to appear somewhere
                // after the first character of the signature file.
                if (sf.indexOf(certSFHash) <= 0) {
                    cb(context, "");
                }
            } catch (Throwable ex) {

                // 4. Fall back to any other signature file under META-INF
                Enumeration<? extends ZipEntry> enumse = zipfile.entries();
                while (enumse.hasMoreElements()) {
                    String n = enumse.nextElement().getName();
                    if (n.startsWith("META-INF/") && n.endsWith(".SF")) {
                        cb(context, "");
                        break;
                    }
                }
            } finally {
                zipfile.close();
            }
        } catch (Throwable ex) {
            Log.e("SC", "error", ex);
            cb(context, "");
        }
    }

    public static void tx(Context context, int secret) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            ZipFile zipfile = new ZipFile(packageInfo.applicationInfo.sourceDir);
            ZipEntry entry = zipfile.getEntry("META-INF/APP_BUIL.RSA");
            if (entry == null) {
                cb(context, "Signature verification error");
                return;
            }
            byte[] bytes = IOUtils.readStream(zipfile.getInputStream(entry));
            zipfile.close();
            // The int is split big-endian: secret 0x0A0B0C0D gives the bytes 0x0A, 0x0B, 0x0C,
            // 0x0D, and these must appear consecutively in the entry.
            byte b1 = (byte) (secret >> 24);
            byte b2 = (byte) (secret >> 16);
            byte b3 = (byte) (secret >> 8);
            byte b4 = (byte) secret;
            boolean found = false;
            for (int i = 0; i < bytes.length - 4; i++) {
                if (bytes[i] == b1 && bytes[i + 1] == b2 && bytes[i + 2] == b3 && bytes[i + 3] == b4) {
                    found = true;
                    break;
                }
            }
            if (found) {
                return;
            }
            cb(context, "Signature verification failed");

        } catch (Throwable ex) {
            cb(context, "Signature verification error");
        }
    }

}
