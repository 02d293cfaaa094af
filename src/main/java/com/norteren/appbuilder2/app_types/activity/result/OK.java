/*
 * Action node with no fields, described as evaluating to RESULT_OK.
 */
package com.norteren.appbuilder2.app_types.activity.result;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;

@AClass(detail="Evaluates to RESULT_OK")
public class OK extends AppObject implements Action {}
