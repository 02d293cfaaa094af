/*
 * A CheckValue whose value field is marked notField.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;

@AClass(detail="Checks the result of the last operation.")
public class CheckResult extends CheckValue
{
    @AField(notField=true)
    private Action value;

}
