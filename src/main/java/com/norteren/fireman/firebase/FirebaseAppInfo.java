/*
 * JSON model of one app entry from SearchApps, carrying a platform field so that one type covers
 * any platform. Its fields are package-private and filled by the parser through their @Key names.
 * Getters exist only for appId and namespace.
 */
package com.norteren.fireman.firebase;

import com.google.api.client.util.Key;

public class FirebaseAppInfo {
    @Key
    String name;

    @Key
    String displayName;

    @Key
    String platform;

    @Key
    String appId;

    @Key
    String namespace;

    @Key
    String apiKeyId;

    @Key
    String state;

    @Override
    public String toString() {
        // Prints every field, unlike AndroidAppInfo.toString.
        return "FirebaseAppInfo{" +
                "name='" + name + '\'' +
                ", displayName='" + displayName + '\'' +
                ", platform='" + platform + '\'' +
                ", appId='" + appId + '\'' +
                ", namespace='" + namespace + '\'' +
                ", apiKeyId='" + apiKeyId + '\'' +
                ", state='" + state + '\'' +
                '}';
    }

    public String getAppId() {
        return appId;
    }

    public String getNamespace() {
        return namespace;
    }
}
