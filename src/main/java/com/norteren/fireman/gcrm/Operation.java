/*
 * JSON shape of a long-running operation reply: done tells whether it finished, and name
 * identifies it for polling.
 */
package com.norteren.fireman.gcrm;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

public class Operation extends GenericJson {
    @Key     boolean done;
    @Key     Object metadata;
    @Key     String name;
    @Key     Object response;
}
