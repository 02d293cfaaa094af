/*
 * Attribute, operator and value triple that filters events for a v2 event trigger.
 */
package com.norteren.fireman.gcf;

import com.google.api.client.util.Key;

public class FunctionEventFilter {
    @Key
    public String attribute;

    @Key
    public String operator;

    @Key
    public String value;
}
