/*
 * Runtime settings of a v2 function: memory and CPU strings, instance limits, concurrency,
 * timeout, ingress, VPC connector, service account and environment variables.
 */
package com.norteren.fireman.gcf;

import com.google.api.client.util.Key;

import java.util.Map;

public class FunctionServiceConfig {
    @Key
    public Boolean allTrafficOnLatestRevision;

    @Key
    public String availableCpu;

    @Key
    public String availableMemory;

    @Key
    public Map<String, String> environmentVariables;

    @Key
    public String ingressSettings;

    /**
     * Counts and the timeout are boxed Integers, so an absent value stays null instead of reading
     * as zero.
     */
    @Key
    public Integer maxInstanceCount;

    @Key
    public Integer maxInstanceRequestConcurrency;

    @Key
    public Integer minInstanceCount;

    @Key
    public String revision;

    @Key 
    public String securityLevel;

    @Key
    public String service;

    @Key
    public String serviceAccountEmail;

    @Key 
    public Integer timeoutSeconds;

    @Key
    public String uri;

    @Key
    public String vpcConnector;

    @Key
    public String vpcConnectorEgressSettings;
}
