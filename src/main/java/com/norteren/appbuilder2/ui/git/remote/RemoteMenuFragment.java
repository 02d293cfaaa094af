/*
 * Fragment form of the remote menu, with push, pull and settings options for the app named by the
 * host activity's "name" extra. Push opens PushActivity, pull swaps PullOptionsFragment into the
 * host's fragment container, and settings opens RemoteSettingsActivity. Unlike RemoteActivity, it
 * shows no log or busy state and does not check the operation slot itself.
 */
package com.norteren.appbuilder2.ui.git.remote;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.norteren.appbuilder2.Apps;
import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.ui.Option;

import java.io.File;

public class RemoteMenuFragment extends Fragment {

    private String appName;
    private File appFolder;

    /**
     * Reads the host activity's intent, so the fragment must be hosted by an activity launched
     * with a "name" extra.
     */
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Activity activity = getActivity();
        Intent intent = activity.getIntent();
        appName = intent.getStringExtra("name");
        appFolder = Apps.getAppFolder(appName);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.remote_menu, container, false);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LinearLayout l = view.findViewById(R.id.featureItems);
        Option.setup(l, R.drawable.upload, R.string.remote_push_title,
                R.string.remote_push_detail, this::cmdPush);
        Option.setup(l, R.drawable.download, R.string.remote_pull_title,
                R.string.remote_pull_detail, this::cmdPull);
        Option.setup(l, R.drawable.settings, R.string.remote_settings_title,
                R.string.remote_settings_detail, this::cmdSettings);
    }

    private void cmdPush() {
        Intent intent = new Intent(getActivity(), PushActivity.class);
        // PushActivity reads the app name from the "appName" key, not "name".
        intent.putExtra("appName", appName);
        startActivity(intent);
    }

    private void cmdPull() {
        // The host activity must contain an R.id.fragmentContainer view. PullOptionsFragment takes
        // the app name from the same host intent, so no arguments are passed.
        getActivity().getSupportFragmentManager().beginTransaction().replace(
                R.id.fragmentContainer,
                new PullOptionsFragment()
        ).commit();
    }

    private void cmdSettings() {
        Intent intent = new Intent(getActivity(), RemoteSettingsActivity.class);
        // RemoteSettingsActivity receives the name under "name".
        intent.putExtra("name", appName);
        startActivity(intent);
    }
}
