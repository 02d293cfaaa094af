/*
 * Declares the action that schedules a required JobInfo, with one Sequence to run on success and
 * one to run on failure, and is flagged for API level 21.
 */
package com.norteren.appbuilder2.app_types.job_scheduler;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;

@AClass(api = 21)
public class Schedule extends AppObject implements Action {
	/**
	 * The order values place the job first, and then the success and failure sequences.
	 */
	@AField(order = 1, mustHave = true)
	private JobInfo job;
	@AField(initClass = "Sequence", order = 11)
	private Action onSuccess;
	@AField(initClass = "Sequence", order = 12)
	private Action onFailure;
}
