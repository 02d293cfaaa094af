/*
 * Action node standing for the boolean constant true; it has no fields.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;

@AClass(detail = "The true boolean value")
public class True extends AppObject implements Action {

}
