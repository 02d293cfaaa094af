/*
 * Event trigger model for v2 functions: event type, filter list, channel, Pub/Sub topic, retry
 * policy, trigger region and the service account used.
 */
package com.norteren.fireman.gcf;

import com.google.api.client.util.Key;

import java.util.List;

public class FunctionEventTriggerV2 {
    @Key
    public String channel;

    @Key
    public List<FunctionEventFilter> eventFilters;

    @Key
    public String eventType;

    @Key
    public String pubsubTopic;

    @Key
    public String retryPolicy;

    @Key 
    public String serviceAccountEmail;

    @Key
    public String trigger;

    @Key 
    public String triggerRegion;
}
