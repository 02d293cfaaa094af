/*
 * Shows the Git working-tree status of the app named in the intent. On first creation it shows a
 * wait fragment and starts the query in the shared StatusViewModel. When the result arrives, it
 * swaps in StatusFragment, which reads the same model, or an ErrorFragment with the failure.
 */
package com.norteren.appbuilder2.ui.git.status;

import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.google.common.util.concurrent.FutureCallback;
import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.ui.CommonActivity;
import com.norteren.fragments.ErrorFragment;
import com.norteren.fragments.WaitFragment;

import org.eclipse.jgit.api.Status;

public class StatusActivity extends CommonActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String appName = intent.getStringExtra("name");
		StatusViewModel model = new ViewModelProvider(this).get(StatusViewModel.class);
		setActivityLayout(R.layout.fragment_container);
		setTitle("Changes");

		// Only on fresh creation: after recreation the ViewModel keeps its running or finished
		// query, so it is not started again.
		if (savedInstanceState == null) {
			setFragment(R.id.fragmentContainer, new WaitFragment());
			model.status(appName);
		}
		// The callback is registered on every recreation until the list is shown, so the current
		// activity instance receives the result.
		if (!isFragmentOfType(R.id.fragmentContainer, StatusFragment.class)) {
			model.status.setCallback(new FutureCallback<Status>() {
				@Override
				public void onSuccess(Status result) {
					setFragment(R.id.fragmentContainer, new StatusFragment());
				}

				@Override
				public void onFailure(Throwable t) {
					setFragment(R.id.fragmentContainer, ErrorFragment.create(t));
				}
			});
		}
	}
}
