/*
 * JSON model with two boolean flags, gettable and ready, filled by matching field names.
 */
package com.norteren.fireman.gcrm;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

public class OperationMetadata extends GenericJson {
    @Key     boolean gettable;
    @Key     boolean ready;
}
