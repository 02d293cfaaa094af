/*
 * Holds the keystore file, key alias and password, unchanged after construction, that
 * V2SignApkBuilder reads to load the signing key.
 */
package com.norteren.apk.app;

import java.io.File;

/**
 * A keystore file with the alias and password of the key that signs an APK.
 */
public class KeystoreInfo {
    public final File keystore;
    public final String alias;
    public final String pass;

    public KeystoreInfo(File keystore, String alias, String pass) {
        this.keystore = keystore;
        this.alias = alias;
        this.pass = pass;
    }
}
