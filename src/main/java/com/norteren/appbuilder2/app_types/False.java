/*
 * A marker action node with no fields or behaviour of its own.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;

@AClass(detail = "")
public class False extends AppObject implements Action {

}
