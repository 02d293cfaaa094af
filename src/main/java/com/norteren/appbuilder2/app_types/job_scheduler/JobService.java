/*
 * Declares a service whose generated class extends a fixed base job service and whose manifest
 * element is marked exported and guarded by the job-binding permission. Two Sequence actions hold
 * the steps for starting and for stopping a job.
 */
package com.norteren.appbuilder2.app_types.job_scheduler;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.Service;
import com.norteren.appbuilder2.build.BuildContext;

import org.w3c.dom.Element;

@AClass(detail = "")
public class JobService extends Service {

	@AField(initClass = "Sequence")
	private Action onStartJob;
	@AField(initClass = "Sequence")
	private Action onStopJob;

	@Override
	protected String getBaseClass() {
		// The generated service class extends this fixed base class rather than the one Service
		// would choose.
		return "com.norteren.ab.easy.EasyJobService";
	}

	@Override
	protected void populateElement(Element element, BuildContext context) {
		// The attributes from Service are written first, and then the two below are added to the
		// same element.
		super.populateElement(element, context);
		// The system scheduler binds to the service from outside the app, so it must be exported
		// and must require BIND_JOB_SERVICE.
		element.setAttribute("android:exported", "true");
		element.setAttribute("android:permission",
				"android.permission.BIND_JOB_SERVICE");
	}
}
