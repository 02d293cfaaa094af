/*
 * Binds activity_app_list, a RelativeLayout with a ListView and a TextView. bind requires appList
 * and then empty, building the binding only if both resolve; otherwise it throws with the missing
 * id's resource name.
 */
package com.norteren.appbuilder2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norteren.appbuilder2.R;

/**
 * A view binding object for the 'activity_app_list' layout file.
 */
public final class ActivityAppListBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ListView appList;

    /**
     * empty is bound as a plain required TextView; nothing in this class connects it to appList or
     * sets its visibility.
     */
    @NonNull
    public final TextView empty;

    private ActivityAppListBinding(@NonNull RelativeLayout rootView, @NonNull ListView appList,
            @NonNull TextView empty) {
        this.rootView = rootView;
        this.appList = appList;
        this.empty = empty;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflate and bind the layout for a {@link RelativeLayout} view.
     */
    @NonNull
    public static ActivityAppListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflate and bind the layout for a {@link RelativeLayout} view.
     *
     * @param parent Allow changing layout params of the returned
     * <code>rootView</code> by attaching it to <code>parent</code> if
     * <code>attachToParent</code> is <code>true</code>.
     */
    @NonNull
    public static ActivityAppListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // R.layout.activity_app_list fixes which XML this binding inflates. bind must be given a
        // view from that same layout for the ids below to resolve.
        View view = inflater.inflate(R.layout.activity_app_list, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ActivityAppListBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The lookup order matters only for the error message: if both views are missing, the
            // failure names appList because it is checked first.
            id = R.id.appList;
            ListView appList = ViewBindings.findChildViewById(rootView, R.id.appList);
            if (appList == null) {
                break missingId;
            }

            id = R.id.empty;
            TextView empty = ViewBindings.findChildViewById(rootView, R.id.empty);
            if (empty == null) {
                break missingId;
            }

            // The root is cast, not searched, so it must itself be a RelativeLayout.
            return new ActivityAppListBinding((RelativeLayout) rootView, appList, empty);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
