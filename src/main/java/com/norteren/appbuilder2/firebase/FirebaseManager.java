/*
 * Static helpers that resolve paths inside an app folder's firebase subfolder, read and write
 * firebase.json through FirebaseJson, and open the shared preferences file named firebase.
 * getFunctionsFolderName builds on getFirebaseJson and rewraps its parse error as an IOException,
 * so its callers handle only one checked exception. Only the preferences and package lookups need
 * AppBuilder's application context; the path helpers just join names onto the given folder.
 */
package com.norteren.appbuilder2.firebase;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.norteren.appbuilder2.AppBuilder;
import com.norteren.fireman.IOUtils;

import java.io.File;
import java.io.IOException;

/**
 * Where an app keeps its Firebase files, and the settings shared by the Firebase screens. The
 * firebase folder of an app holds google-services.json, firebase.json and the sources it names.
 */
public class FirebaseManager {
    public static final String GOOGLE_CLOUD_APP = "com.google.android.apps.cloudconsole";

    /**
     * Looked up from the application context on every call; Android returns the same instance for
     * the same name within a process.
     */
    public static SharedPreferences getSP() {
        return AppBuilder.getAppContext().getSharedPreferences("firebase", Context.MODE_PRIVATE);
    }

    public static File getFirebaseFolder(File appFolder) {
        return new File(appFolder, "firebase");
    }

    public static File getGoogleServicesFile(File appFolder) {
        return new File(getFirebaseFolder(appFolder), "google-services.json");
    }

    /**
     * The Cloud Functions region used for the helper function and deployments.
     */
    public static String getDefaultLocation() {
        return "us-central1";
    }

    private static File getFirebaseJsonFile(File appFolder) {
        return new File(getFirebaseFolder(appFolder), "firebase.json");
    }

    public static boolean hasFirebaseJson(File appFolder) {
        return getFirebaseJsonFile(appFolder).isFile();
    }

    public static FirebaseJson getFirebaseJson(File appFolder)
            throws IOException, FirebaseApiException {
        return FirebaseJson.parse(IOUtils.readFileToString(getFirebaseJsonFile(appFolder)));
    }

    public static void saveFirebaseJson(FirebaseJson json, File appFolder) throws IOException {
        IOUtils.writeStringToFile(getFirebaseJsonFile(appFolder), json.toString());
    }

    /**
     * The source folder of the first functions entry in firebase.json, or null when it names none.
     */
    public static String getFunctionsFolderName(File appFolder) throws IOException {
        FirebaseJson json;
        try {
            json = getFirebaseJson(appFolder);
        } catch (FirebaseApiException e) {
            // Keeps the message and cause, so the parse error stays visible to callers that catch
            // only IOException.
            throw new IOException(e.getMessage(), e);
        }
        // Only the first entry counts: with two functions entries, the second entry's source is
        // never returned.
        if (json.functions == null || json.functions.length == 0) return null;
        return json.functions[0].source;
    }

    public static boolean isGoogleCloudAppInstalled() {
        try {
            // Flag 0 asks for no extra package details; only whether the lookup throws matters.
            AppBuilder.getAppContext().getPackageManager().getPackageInfo(GOOGLE_CLOUD_APP, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
