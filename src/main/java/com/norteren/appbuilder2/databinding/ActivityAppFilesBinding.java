package com.norteren.appbuilder2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norteren.appbuilder2.R;

/**
 * A view binding object for the 'activity_app_files' layout file.
 */
public final class ActivityAppFilesBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final LinearLayout featureItems;

    private ActivityAppFilesBinding(@NonNull ScrollView rootView,
            @NonNull LinearLayout featureItems) {
        this.rootView = rootView;
        this.featureItems = featureItems;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Inflate and bind the layout for a {@link ScrollView} view.
     */
    @NonNull
    public static ActivityAppFilesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflate and bind the layout for a {@link ScrollView} view.
     *
     * @param parent Allow changing layout params of the returned
     * <code>rootView</code> by attaching it to <code>parent</code> if
     * <code>attachToParent</code> is <code>true</code>.
     */
    @NonNull
    public static ActivityAppFilesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching; parent only shapes the layout params.
        View view = inflater.inflate(R.layout.activity_app_files, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must not be null.
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Requires featureItems below the root. Otherwise a NullPointerException carries its resource
     * name.
     */
    @NonNull
    public static ActivityAppFilesBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // findChildViewById skips the root itself, so the id must sit on a descendant, not on
            // the ScrollView.
            id = R.id.featureItems;
            LinearLayout featureItems = ViewBindings.findChildViewById(rootView, R.id.featureItems);
            if (featureItems == null) {
                break missingId;
            }

            // A root that is not a ScrollView throws ClassCastException.
            return new ActivityAppFilesBinding((ScrollView) rootView, featureItems);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
