/*
 * A placeholder action with no fields, standing for the current item position in the adapter data
 * array.
 */
package com.norteren.appbuilder2.app_types.list_view;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;

@AClass(detail = "The current position in the adapter data array.")
public class AdapterPosition extends AppObject implements Action {

}
