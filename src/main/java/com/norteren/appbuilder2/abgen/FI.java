/*
 * Wraps one reflected Field; the generated code builds one per field.
 */
package com.norteren.appbuilder2.abgen;

import java.lang.reflect.Field;

public class FI {

    public final Field field;

    public FI(Field field) { this.field=field; }

}
