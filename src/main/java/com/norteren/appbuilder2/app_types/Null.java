/*
 * An Action node with no fields, standing for the null literal.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;

@AClass(detail = "The null value.")
public class Null extends AppObject
        implements Action {
}
