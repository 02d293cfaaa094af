/*
 * A placeholder action with no fields, standing for the current data item when an adapter fills an
 * item view.
 */
package com.norteren.appbuilder2.app_types.list_view;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;

@AClass(detail = "A placeholder value which will bind to the adapter data item.")
public class AdapterData extends AppObject implements Action {

}
