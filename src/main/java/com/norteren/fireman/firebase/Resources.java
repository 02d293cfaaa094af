package com.norteren.fireman.firebase;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * JSON model of a project's default resources: storage bucket, hosting site, location id and
 * Realtime Database instance, each kept as a string.
 */
public class Resources extends GenericJson {
    @Key
    public String storageBucket;

    @Key
    public String hostingSite;

    @Key
    public String locationId;

    @Key
    public String realtimeDatabaseInstance;

}
