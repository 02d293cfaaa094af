package com.norteren.fireman.api;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * Unlike Operation, done is a Boolean here, so it stays null when the response omits it.
 */
public class LongOperation extends GenericJson {
    @Key
    public String name;

    @Key
    public Boolean done;

    @Key
    public Status error;

    @Key
    public Object metadata;

    //The normal response of the operation in case of success.
    @Key
    public Object response;

    public String getName() {
        return name;
    }
}
