package com.norteren.appbuilder2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norteren.appbuilder2.R;

/**
 * A view binding object for the 'activity_ab_error' layout file.
 */
public final class ActivityAbErrorBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final TextView trace;

    private ActivityAbErrorBinding(@NonNull ScrollView rootView, @NonNull TextView trace) {
        this.rootView = rootView;
        this.trace = trace;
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
    public static ActivityAbErrorBinding inflate(@NonNull LayoutInflater inflater) {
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
    public static ActivityAbErrorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent is used only for layout params; attaching is left to the check below.
        View view = inflater.inflate(R.layout.activity_ab_error, parent, false);
        if (attachToParent) {
            // This throws NullPointerException when attachToParent is true and parent is null.
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * There is one required child. If trace is absent, the exception names it.
     */
    @NonNull
    public static ActivityAbErrorBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.trace;
            TextView trace = ViewBindings.findChildViewById(rootView, R.id.trace);
            if (trace == null) {
                break missingId;
            }

            // This cast throws ClassCastException when the root is not a ScrollView.
            return new ActivityAbErrorBinding((ScrollView) rootView, trace);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
