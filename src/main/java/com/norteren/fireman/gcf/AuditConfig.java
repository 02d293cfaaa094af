/*
 * JSON model of an audit configuration entry: a service name paired with a list of Binding
 * entries.
 */
package com.norteren.fireman.gcf;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

import java.util.List;

@SuppressWarnings("unchecked")
public class AuditConfig extends GenericJson {
    @Key
    public List<Binding> auditLogConfigs;

    @Key
    public String service;

}
