/*
 * Describes a scheduled job as a set of fields, most of which hold Actions that start as Integer,
 * Boolean or String values. Only id and service must be present; the rest are optional
 * constraints, timing values and persisted extras.
 */
package com.norteren.appbuilder2.app_types.job_scheduler;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;
import com.norteren.appbuilder2.app_types.List;
import com.norteren.appbuilder2.app_types.StringValue;

@AClass(detail = "")
public class JobInfo extends AppObject {

	/**
	 * Required, and initially the Integer 1, the same starting value as GetPendingJob.jobId.
	 */
	@AField(mustHave = true, init = "1", initClass = "Integer")
	private Action id;
	/**
	 * Required, starting empty; the pick setting names where a value is chosen from, "service".
	 */
	@AField(mustHave = true, init = "", pick = "service")
	private StringValue service;
	/**
	 * The flex starts at 600, below the 900 starting value of interval.
	 */
	@AField(init = "600", initClass = "Integer", detail = "The flex for a periodic job.")
	private Action flex;
	/**
	 * Starts at 900, which the detail text gives as the minimum interval in seconds.
	 */
	@AField(init = "900", initClass = "Integer", detail = "The interval for a periodic job, in seconds. "
			+ "The minimum is 900 (15 min).")
	private Action interval;

	/**
	 * Starts as the String "any", with allowed values taken from the list named "values15".
	 */
	@AField(init = "any", initClass = "String", values = "values15", detail = "The network connection required "
			+ "for this job.")
	private Action requiresNetwork;
	@AField(init = "true", initClass = "Boolean", detail = "Specify that to run this job, "
			+ "the device must be charging.")
	private Action requiresCharging;

	@AField(init = "true", initClass = "Boolean", detail = "When set true, ensure that this "
			+ "job will not run if the device is in active use.")
	private Action requiresDeviceIdle;
	@AField(init = "true", initClass = "Boolean", detail = "Specify that to run this job, "
			+ "the device's battery level must not be low. This defaults to false. "
			+ "If true, the job will only run when the battery level is not low, "
			+ "which is generally the point where the user is given a "
			+ "'low battery' warning.")
	private Action requiresBatteryNotLow;
	@AField(init = "true", initClass = "Boolean", detail = "Specify that to run this job, "
			+ "the device's available storage must not be low.")
	private Action requiresStorageNotLow;
	/**
	 * Each element of this list is a KeyValue; the detail text limits extras to primitive types
	 * because they are persisted.
	 */
	@AField(detail = "Optional extras. This is persisted, so we only allow primitive types.", elemType = "KeyValue")
	private List extras;
	@AField(init = "true", initClass = "Boolean", detail = "Whether or not to persist "
			+ "this job across device reboots.")
	private Action persisted;
}
