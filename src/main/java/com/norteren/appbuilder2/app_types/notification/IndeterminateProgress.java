/*
 * Progress kind with no settings, unlike PercentProgress with max and progress.
 */
package com.norteren.appbuilder2.app_types.notification;

import com.norteren.appbuilder2.abgen.AClass;

@AClass(detail = "")
public class IndeterminateProgress extends Progress {

}
