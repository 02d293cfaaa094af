/*
 * Inflates the accept_apps_fragment layout and holds typed references to its list and import
 * button. Both inflate overloads lead into bind, which looks up each required child by id in a
 * fixed order and either builds the binding or throws, naming the first id it could not find.
 * Every field is final, so one binding always reflects one inflated view tree.
 */
package com.norteren.appbuilder2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norteren.appbuilder2.R;

/**
 * A view binding object for the 'accept_apps_fragment' layout file.
 */
public final class AcceptAppsFragmentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ListView appImportList;

    @NonNull
    public final Button importApps;

    private AcceptAppsFragmentBinding(@NonNull LinearLayout rootView,
            @NonNull ListView appImportList, @NonNull Button importApps) {
        this.rootView = rootView;
        this.appImportList = appImportList;
        this.importApps = importApps;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflate and bind the layout for a {@link LinearLayout} view.
     */
    @NonNull
    public static AcceptAppsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflate and bind the layout for a {@link LinearLayout} view.
     *
     * @param parent Allow changing layout params of the returned
     * <code>rootView</code> by attaching it to <code>parent</code> if
     * <code>attachToParent</code> is <code>true</code>.
     */
    @NonNull
    public static AcceptAppsFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated with attach forced to false, so parent only supplies layout params.
        // Attaching, when asked for, is done by the explicit addView below, which needs parent to
        // be non-null.
        View view = inflater.inflate(R.layout.accept_apps_fragment, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static AcceptAppsFragmentBinding bind(@NonNull View rootView) {
        int id;
        // id is overwritten before each lookup, so when a break leaves the labelled block it still
        // holds the id that failed. For instance, if appImportList resolves but importApps does
        // not, the message names importApps.
        missingId: {
            id = R.id.appImportList;
            ListView appImportList = ViewBindings.findChildViewById(rootView, R.id.appImportList);
            if (appImportList == null) {
                break missingId;
            }

            id = R.id.importApps;
            Button importApps = ViewBindings.findChildViewById(rootView, R.id.importApps);
            if (importApps == null) {
                break missingId;
            }

            return new AcceptAppsFragmentBinding((LinearLayout) rootView, appImportList,
                    importApps);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
