/*
 * Uploads a file or byte array by POST to an address made of a fixed prefix plus the lowercase hex
 * SHA-256 of the content, so identical content maps to the same URL. Each send runs on a new
 * thread, and the outcome reaches the listener on the main thread, with the final URL on success.
 * Hashing and upload failures, and replies other than 200, all end in the error callback.
 */
package com.norteren.appbuilder2.firebase;

import android.util.Log;

import com.google.common.io.BaseEncoding;
import com.norteren.fireman.IOUtils;
import com.norteren.concurrent.MainThreadExecutor;

import com.norteren.appbuilder2.Settings;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;

public class OnlineTempFiles {

    /**
     * Every upload URL is this prefix followed by the 64 hex digits of the content hash.
     */
    private String urlPrefix = Settings.address("https://files.example/f/");

    public interface Listener {
        void onSuccess(String url);
        void onError(Throwable t);
    }

    private Listener listener;

    /**
     * Setting null before a posted callback runs suppresses that callback, because the listener is
     * checked again on the main thread.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    private Throwable error;
    /**
     * Nothing is posted when no listener is set at the time of the failure. The posted task reads
     * the error field when it runs, so it delivers whatever error was stored last by then.
     */
    private void error(Throwable t) {
        error = t;
        if(listener != null) {
            MainThreadExecutor.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if(listener != null)
                        listener.onError(error);
                }
            });
        }
    }

    private void success(String url) {
        if(listener != null) {
            MainThreadExecutor.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if(listener != null)
                        listener.onSuccess(url);
                }
            });
        }
    }

    /**
     * The file is read twice, once to hash and once to upload, so its content must not change in
     * between for the URL to match the data sent.
     */
    public void send(File file) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    String sha256 = calculateSHA256(file);
                    String url = urlPrefix + sha256;
                    try (InputStream inputStream = new FileInputStream(file)) {
                        send(url, inputStream);
                    }
                } catch (Throwable t) {
                    error(t);
                }
            }
        }).start();
    }

    /**
     * The array is read on the worker thread after this returns, so changes made to it meanwhile
     * affect the hash or the upload.
     */
    public void send(byte[] bytes) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    String sha256 = calculateSHA256(bytes);
                    String url = urlPrefix + sha256;
                    try (InputStream inputStream = new ByteArrayInputStream(bytes)) {
                        send(url, inputStream);
                    }
                } catch (Throwable t) {
                    error(t);
                }
            }
        }).start();
    }

    /**
     * Connection exceptions propagate to the sending thread, which reports them through error(); a
     * reply other than 200 is reported directly without throwing.
     */
    private void send(String url, InputStream inputStream) throws IOException {
        HttpsURLConnection connection = (HttpsURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        // URLConnection needs doOutput before getOutputStream (Android's own stack forgives it)
        connection.setDoOutput(true);

        try {
            try (OutputStream outputStream = connection.getOutputStream()) {
                IOUtils.copyStream(inputStream, outputStream, false, false);
            }
            int code = connection.getResponseCode();
            if(code == 200)
                success(url);
            else
                error(new Error("Wrong response code: "+code));
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Reads in 8192-byte chunks, so a large file need not fit in memory. Returns 64 lowercase hex
     * characters, or null after logging if the file cannot be read.
     */
    public static String calculateSHA256(File file) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");

            try (FileInputStream fis = new FileInputStream(file)) {
                byte[] buffer = new byte[8192];
                int bytesRead;

                while ((bytesRead = fis.read(buffer)) != -1) {
                    digest.update(buffer, 0, bytesRead);
                }

                byte[] hashBytes = digest.digest();
                return BaseEncoding.base16().lowerCase().encode(hashBytes);
            }
        } catch (NoSuchAlgorithmException | IOException e) {
            Log.e("FileHashCalculator", "Error calculating SHA-256 hash", e);
            return null;
        }
    }

    /**
     * Hashes the whole array in one call and encodes it like the file variant, returning null only
     * if SHA-256 is unavailable.
     */
    public static String calculateSHA256(byte[] bytes) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hashBytes = digest.digest(bytes);
            return BaseEncoding.base16().lowerCase().encode(hashBytes);
        } catch (NoSuchAlgorithmException e) {
            Log.e("FileHashCalculator", "Error calculating SHA-256 hash", e);
            return null;
        }
    }
}
