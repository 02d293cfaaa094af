/*
 * Storage bucket, object name and generation, as returned by GenerateUploadUrlV2; generation is
 * kept as a String.
 */
package com.norteren.fireman.gcf;

import com.google.api.client.util.Key;

public class FunctionStorageSource {
    @Key
    public String bucket;

    @Key
    public String generation;

    @Key
    public String object;
}
