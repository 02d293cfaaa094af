/*
 * An action node with no fields, documented as giving the current time in milliseconds.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;

@AClass(detail="Current time in milliseconds")
public class CurrentTime extends AppObject implements Action {
}
