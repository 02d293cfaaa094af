/*
 * One message attached to a v2 function's state, with its severity and type.
 */
package com.norteren.fireman.gcf;

import com.google.api.client.util.Key;

public class FunctionStateMessage {
    @Key
    public String message;

    @Key
    public String severity;

    @Key
    public String type;
}
