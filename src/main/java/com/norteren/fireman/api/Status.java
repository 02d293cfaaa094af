/*
 * JSON model of an error status, with a numeric code, free-form details and a message, used as
 * LongOperation.error.
 */
package com.norteren.fireman.api;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

public class Status extends GenericJson {
    @Key
    public Integer code;

    @Key
    public Object details;

    @Key
    public String message;


}
