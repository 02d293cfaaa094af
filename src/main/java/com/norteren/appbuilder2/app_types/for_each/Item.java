/*
 * An action standing for the current item value inside a ForEach loop; it declares no fields.
 */
package com.norteren.appbuilder2.app_types.for_each;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;

@AClass (detail = "The item value in a ForEach loop")
public class Item extends AppObject implements Action
{
}
