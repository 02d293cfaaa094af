/*
 * Finds and saves signing keystore passwords. A password comes from a sibling .pass file when one
 * exists. Otherwise it comes from the private "passwords" preferences, keyed by the Base64 MD5 of
 * the keystore's bytes, so a saved password follows the keystore's content rather than its path.
 */
package com.norteren.appbuilder2.build;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.norteren.fireman.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;

public class KeystorePassword {
    public static String getKeystoreHash(File keystore) {
        try {
            if (!keystore.isFile())
                return null;

            MessageDigest dig = MessageDigest.getInstance("MD5");
            byte[] data = IOUtils.readStream(new FileInputStream(keystore));
            dig.update(data);
            byte[] digBytes = dig.digest();
            return Base64.encodeToString(digBytes, Base64.DEFAULT);
        } catch (Throwable e) {
            Log.e("ReleaseActivity", "getKeystoreHash", e);
            return null;
        }
    }

    public static String getPassword(Context context, File keystore) {
        // "release.bks" maps to "release.pass"; a name without ".bks" comes back unchanged, and
        // the name check then avoids reading the keystore itself as a password.
        File pf = new File(keystore.getParent(), keystore.getName().replace(".bks", ".pass"));
        if (!pf.getName().equals(keystore.getName()) && pf.isFile())
            try {
                return IOUtils.readFileToString(pf);
            } catch (IOException e) {
            }

        // A failed read of the .pass file falls through to this preference lookup.
        String hash = getKeystoreHash(keystore);
        SharedPreferences prefs = context.getSharedPreferences("passwords", Context.MODE_PRIVATE);
        return prefs.getString(hash, null);
    }

    public static void savePassword(final Context context, File keystore, String password) {
        String hash = getKeystoreHash(keystore);
        SharedPreferences prefs = context.getSharedPreferences("passwords", Context.MODE_PRIVATE);
        // commit writes synchronously; the toast is posted to the main looper, so this method can
        // be called from a background thread.
        prefs.edit().putString(hash, password).commit();
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, "Password saved", Toast.LENGTH_LONG).show();
            }
        });
    }
}
