/*
 * Inflates the remote_operation_for_another_app layout and sets no listeners on it, after reading
 * the app name from the host activity's "name" extra and resolving its folder through
 * Apps.getAppFolder.
 */
package com.norteren.appbuilder2.ui.git.remote;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.norteren.appbuilder2.Apps;
import com.norteren.appbuilder2.R;

import java.io.File;

public class RemoteOperationForAnotherAppFragment extends Fragment {

    private String appName;
    private File appFolder;

    /**
     * Like the other remote fragments, it takes the app name from the host activity's intent, not
     * from fragment arguments.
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
        return inflater.inflate(R.layout.remote_operation_for_another_app, container, false);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

}
