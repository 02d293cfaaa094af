/*
 * JSON model of a v2 function. It is used as the create and update body and as the element type of
 * ListFunctions results, and DeleteFunction reads its environment and name.
 */
package com.norteren.fireman.gcf;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class FunctionInfoV2 extends GenericJson {

    /**
     * Must be non-null for CreateFunctionV2 and UpdateFunctionV2, whose URLs read
     * buildConfig.entryPoint.
     */
    @Key
    public FunctionBuildConfig buildConfig;

    @Key
    public String description;

    /**
     * DeleteFunction compares this with "GEN_1" to choose between the v1 and v2beta endpoints.
     */
    @Key
    public String environment;

    @Key
    public FunctionEventTriggerV2 eventTrigger;

    @Key
    public String kmsKeyName;

    @Key
    public Map<String,String> labels;

    @Key 
    public String name;

    @Key
    public Boolean satisfiesPzs;

    @Key
    public FunctionServiceConfig serviceConfig;

    @Key
    public String state;

    @Key
    public List<FunctionStateMessage> stateMessages;

    @Key
    public String updateTime;

    @Key
    public String url;

}
