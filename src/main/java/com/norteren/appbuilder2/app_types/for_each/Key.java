/*
 * An action standing for the current key inside a ForEach loop: the index for an array, the
 * property name for an object.
 */
package com.norteren.appbuilder2.app_types.for_each;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;

@AClass (detail = "The key value in a ForEach loop. For an array, it is the index; for an object, it is the property name.")
public class Key extends AppObject implements Action
{
}
