/*
 * Declares the job scheduler action for a pending job, with one field, jobId, that is itself an
 * Action and starts as the Integer 1.
 */
package com.norteren.appbuilder2.app_types.job_scheduler;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;

@AClass(detail = "")
public class GetPendingJob extends AppObject implements Action {
	@AField(init = "1", initClass = "Integer")
	private Action jobId;
}
