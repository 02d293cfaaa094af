/*
 * JSON model of a policy binding that grants one role to a list of members, optionally narrowed by
 * an Expr condition.
 */
package com.norteren.fireman.gcf;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

import java.util.List;

@SuppressWarnings("unchecked")
public class Binding extends GenericJson {
    @Key
    public Expr condition;

    @Key
    public List<String> members;

    @Key
    public String role;

}
