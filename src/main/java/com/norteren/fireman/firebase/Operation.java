/*
 * Minimal JSON model of a long-running operation, holding only its name and a primitive done flag
 * that defaults to false.
 */
package com.norteren.fireman.firebase;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

public class Operation extends GenericJson {
    @Key
    String name;

    @Key
    boolean done;

    public String getName() {
        return name;
    }
}
