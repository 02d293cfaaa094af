/*
 * Fragment with no behaviour of its own apart from a static factory that packs an app name into
 * its arguments bundle.
 */
package com.norteren.appbuilder2.ui.git.remote;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class PushPrepareFragment extends Fragment {

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void onViewCreated(View view,
                              @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Stores the name under "appName" in the arguments, which the framework keeps when the
     * fragment is recreated, unlike plain constructor fields.
     */
    public static PushPrepareFragment create(String appName) {
        Bundle bundle = new Bundle();
        bundle.putString("appName", appName);
        PushPrepareFragment pushPrepareFragment = new PushPrepareFragment();
        pushPrepareFragment.setArguments(bundle);
        return pushPrepareFragment;
    }
}
