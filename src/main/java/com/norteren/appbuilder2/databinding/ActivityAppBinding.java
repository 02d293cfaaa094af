/*
 * Binds activity_app, a LinearLayout root with two nested LinearLayouts and an update button. bind
 * checks the three ids in declaration order, featureItems, needUpdateSection, updateButton, and
 * throws a NullPointerException naming the first one absent. Only a fully resolved tree yields a
 * binding, and its final fields never change afterwards.
 */
package com.norteren.appbuilder2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norteren.appbuilder2.R;

/**
 * A view binding object for the 'activity_app' layout file.
 */
public final class ActivityAppBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * featureItems is a container found by id; its own children are not bound here.
     */
    @NonNull
    public final LinearLayout featureItems;

    @NonNull
    public final LinearLayout needUpdateSection;

    @NonNull
    public final Button updateButton;

    private ActivityAppBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout featureItems, @NonNull LinearLayout needUpdateSection,
            @NonNull Button updateButton) {
        this.rootView = rootView;
        this.featureItems = featureItems;
        this.needUpdateSection = needUpdateSection;
        this.updateButton = updateButton;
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
    public static ActivityAppBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and attach set to false, so the returned root is detached.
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
    public static ActivityAppBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.activity_app, parent, false);
        if (attachToParent) {
            // Runs only when attachToParent is true; parent must then be non-null, or addView
            // throws a NullPointerException.
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ActivityAppBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Example: with featureItems and needUpdateSection present but updateButton missing,
            // id ends as R.id.updateButton, the third break fires and the message names
            // updateButton.
            id = R.id.featureItems;
            LinearLayout featureItems = ViewBindings.findChildViewById(rootView, R.id.featureItems);
            if (featureItems == null) {
                break missingId;
            }

            id = R.id.needUpdateSection;
            LinearLayout needUpdateSection = ViewBindings.findChildViewById(rootView, R.id.needUpdateSection);
            if (needUpdateSection == null) {
                break missingId;
            }

            id = R.id.updateButton;
            Button updateButton = ViewBindings.findChildViewById(rootView, R.id.updateButton);
            if (updateButton == null) {
                break missingId;
            }

            return new ActivityAppBinding((LinearLayout) rootView, featureItems, needUpdateSection,
                    updateButton);
        }
        // Resources are taken from rootView, so the name lookup works without a separate Context.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
