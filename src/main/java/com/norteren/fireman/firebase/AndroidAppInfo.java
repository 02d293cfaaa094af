/*
 * JSON model of an Android app resource, filled and serialized through its @Key field names. It is
 * the request body for CreateAndroidApp and UpdateAndroidApp. It is also the parsed type for
 * ListAndroidApps entries and for UpdateAndroidApp's result.
 */
package com.norteren.fireman.firebase;

import com.google.api.client.util.Key;

public class AndroidAppInfo {
    @Key
    public String appId;

    @Key
    public String state;

    @Key
    public String packageName;

    @Key
    public String name;

    @Key
    public String displayName;

    @Key
    public String projectId;

    @Key
    public String apiKeyId;

    @Key
    public String[] sha1Hashes;

    @Key
    public String[] sha256Hashes;

    @Key
    public String etag;

    @Override
    public String toString() {
        // Leaves out projectId, both hash arrays and etag, so two printed apps can look alike
        // while differing in those fields.
        return "AndroidAppInfo{" +
                "name='" + name + '\'' +
                ", displayName='" + displayName + '\'' +
                ", appId='" + appId + '\'' +
                ", packageName='" + packageName + '\'' +
                ", apiKeyId='" + apiKeyId + '\'' +
                ", state='" + state + '\'' +
                '}';
    }

    public String getAppId() {
        return appId;
    }

    public String getPackageName() {
        return packageName;
    }
}
