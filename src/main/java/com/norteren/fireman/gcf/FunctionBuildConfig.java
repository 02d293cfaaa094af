/*
 * Plain @Key-mapped model of a v2 function's build settings: entry point, runtime, environment
 * variables, source and resolved provenance.
 */
package com.norteren.fireman.gcf;

import com.google.api.client.util.Key;

import java.util.Map;

public class FunctionBuildConfig {
    @Key
    public String build;

    @Key
    public String dockerRegistry;

    @Key
    public String dockerRepository;

    /**
     * CreateFunctionV2 and UpdateFunctionV2 use this value as the function id in the request URL.
     */
    @Key
    public String entryPoint;

    @Key
    public Map<String, String> environmentVariables;

    @Key
    public String runtime;

    @Key
    public FunctionSource source;

    @Key
    public FunctionSourceProvenance sourceProvenance;

    @Key
    public String workerPool;
}
