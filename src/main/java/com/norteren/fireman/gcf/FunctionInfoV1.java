/*
 * JSON model of a v1 Cloud Function, serialized as the body of CreateFunctionV1 and
 * UpdateFunctionV1. Because it is a GenericJson, it also keeps JSON keys that have no field here.
 */
package com.norteren.fireman.gcf;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

import java.util.Map;

@SuppressWarnings("unchecked")
public class FunctionInfoV1 extends GenericJson {

    /**
     * Numeric settings are boxed Integers, so an unset value stays null instead of defaulting to
     * zero.
     */
    @Key
    public Integer availableMemoryMb;

    @Key
    public Map<String, String> buildEnvironmentVariables;

    @Key
    public String buildId;

    @Key
    public String buildName;

    @Key
    public String buildWorkerPool;

    @Key
    public String description;

    @Key
    public String dockerRegistry;

    @Key
    public String dockerRepository;

    /**
     * UpdateFunctionV1 appends this value to its request path, so it must be set before an update.
     */
    @Key
    public String entryPoint;

    @Key
    public Map<String, String> environmentVariables;

    @Key
    public FunctionEventTriggerV1 eventTrigger;

    /**
     * Untyped fields such as this one accept whatever JSON structure is supplied, without a
     * dedicated model class.
     */
    @Key
    public Object httpsTrigger;

    @Key
    public String ingressSettings;

    @Key
    public String kmsKeyName;

    @Key
    public Map<String, String> labels;

    @Key
    public Integer maxInstances;

    @Key
    public Integer minInstances;

    @Key 
    public String name;

    @Key
    public String network;

    @Key
    public String runtime;

    @Key
    public Object secretEnvironmentVariables;

    @Key
    public Object secretVolumes;

    @Key
    public String serviceAccountEmail;

    @Key
    public String sourceArchiveUrl;

    @Key
    public Object sourceRepository;

    @Key
    public String sourceToken;

    @Key
    public String sourceUploadUrl;

    @Key
    public String timeout;

    @Key
    public String updateTime;

    @Key
    public String versionId;

    @Key
    public String vpcConnector;

    @Key
    public String vpcConnectorEgressSettings;
}
