/*
 * IAM policy model with bindings, audit configs, etag and version. It is sent inside
 * SetIamPolicy.Request and parsed from that call's reply.
 */
package com.norteren.fireman.gcf;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

import java.util.List;

@SuppressWarnings("unchecked")
public class Policy extends GenericJson {
    @Key
    public List<AuditConfig> auditConfigs;

    @Key 
    public List<Binding> bindings;

    @Key 
    public String etag;

    @Key
    public Integer version;

}
