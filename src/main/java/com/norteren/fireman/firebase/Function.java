/*
 * JSON model of a Cloud Functions function resource. It combines the build, service and
 * event-trigger configs from the gcf package with its name, labels, state and state messages. As a
 * GenericJson subclass, it also keeps JSON keys that have no matching field.
 */
package com.norteren.fireman.firebase;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;
import com.norteren.fireman.gcf.FunctionBuildConfig;
import com.norteren.fireman.gcf.FunctionEventTriggerV2;
import com.norteren.fireman.gcf.FunctionServiceConfig;
import com.norteren.fireman.gcf.FunctionStateMessage;

import java.util.List;
import java.util.Map;

public class Function extends GenericJson {
    @Key
    public String name;

    @Key
    public Map<String, String> labels;

    @Key
    public String description;

    @Key
    public String state;

    @Key
    public String kmsKeyName;

    @Key
    public Boolean satisfiesPzs;

    @Key
    public FunctionBuildConfig buildConfig;

    @Key
    public FunctionServiceConfig serviceConfig;

    @Key
    public FunctionEventTriggerV2 eventTrigger;

    @Key
    public String environment;

    @Key
    public List<FunctionStateMessage> stateMessages;

    @Key
    public String url;

    /**
     * updateTime is kept as the raw timestamp string from the JSON, not parsed into a date type.
     */
    @Key
    public String updateTime;
}
