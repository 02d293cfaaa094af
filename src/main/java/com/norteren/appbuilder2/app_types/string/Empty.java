/*
 * Declares an empty-string constant action. It has no fields, so it carries no state of its own.
 */
package com.norteren.appbuilder2.app_types.string;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;

@AClass(detail = "An empty string constant.")
public class Empty extends AppObject implements Action {
}
