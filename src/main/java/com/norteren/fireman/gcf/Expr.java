/*
 * JSON model of a condition expression with its text, title, description and location.
 */
package com.norteren.fireman.gcf;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

@SuppressWarnings("unchecked")
public class Expr extends GenericJson {
    @Key
    public String description;

    @Key
    public String expression;

    @Key
    public String location;

    @Key
    public String title;

}
