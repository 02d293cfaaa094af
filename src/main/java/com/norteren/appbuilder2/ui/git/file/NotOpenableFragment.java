/*
 * Screen for a committed file that cannot be shown inside the app. Its button hands the "uri"
 * argument to an ACTION_VIEW intent so that another app may open it. It fetches the
 * CommittedFileViewModel shared with the activity.
 */
package com.norteren.appbuilder2.ui.git.file;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.norteren.appbuilder2.R;

public class NotOpenableFragment extends Fragment {
	private CommittedFileViewModel model;

	public View onCreateView(
		@NonNull LayoutInflater inflater,
		ViewGroup container,
		Bundle savedInstanceState
	) {
		return inflater.inflate(R.layout.not_openable_file, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		 
		model = new ViewModelProvider(getActivity()).get(CommittedFileViewModel.class);

		 view.findViewById(R.id.view).setOnClickListener(
					  new View.OnClickListener() {
						  @Override
						  public void onClick(View v) {
						  	cmdView();
						  }
					  });
	}

	private void cmdView() {
		try {
			// A missing arguments bundle or "uri" throws here and is only logged by the outer
			// catch.
			Uri uri = Uri.parse(getArguments().getString("uri"));
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			// Lets the receiving app read the URI, and starts it in its own task.
			intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				// A failure to start, such as no app for the URI, is ignored here, and "done
				// cmdView" is still logged.
				startActivity(intent);
			} catch (Throwable x) {
			}
			Log.i("NotOpenableFragment", "done cmdView");
		} catch (Throwable x) {
			Log.e("NotOpenableFragment", "error", x);
		}
	}
}
