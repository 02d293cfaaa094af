/*
 * Collects a SHA-256 digest for each file name and turns the set into MANIFEST.MF bytes through
 * apksig. Adding a name again replaces its digest. getBytes builds the manifest anew from the
 * current digests on each call, so it belongs after all files are added.
 */
package com.norteren.apk;

import com.android.apksig.apk.ApkFormatException;
import com.android.apksig.internal.apk.v1.DigestAlgorithm;
import com.android.apksig.internal.apk.v1.V1SchemeSigner;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * The META-INF/MANIFEST.MF of a jar: one section per added file with its SHA-256 digest, written
 * by apksig's v1 scheme signer.
 */
public class ManifestMF {
    private final Map<String, byte[]> digests = new HashMap<>();

    public void addFile(String name, byte[] data) {
        try {
            digests.put(name, MessageDigest.getInstance("SHA-256").digest(data));
        } catch (NoSuchAlgorithmException e) {
            throw new Error(e);
        }
    }

    public byte[] getBytes() {
        try {
            return V1SchemeSigner.generateManifestFile(DigestAlgorithm.SHA256, digests, null).contents;
        } catch (ApkFormatException e) {
            throw new Error(e);
        }
    }
}
