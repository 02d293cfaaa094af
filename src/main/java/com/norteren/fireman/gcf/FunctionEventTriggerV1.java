/*
 * Event trigger model for v1 functions; failurePolicy is left untyped, so any JSON shape
 * deserializes into it.
 */
package com.norteren.fireman.gcf;

import com.google.api.client.util.Key;

public class FunctionEventTriggerV1 {
    @Key
    public String eventType;

    @Key
    public Object failurePolicy;

    @Key
    public String resource;

    @Key
    public String service;
}
