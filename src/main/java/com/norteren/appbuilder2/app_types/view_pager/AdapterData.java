/*
 * Action with no fields that stands for the current adapter data item wherever an action is
 * expected.
 */
package com.norteren.appbuilder2.app_types.view_pager;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;

@AClass(detail = "A placeholder value which will bind to the adapter data item.")
public class AdapterData extends AppObject implements Action {
}
