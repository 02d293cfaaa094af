/*
 * Binds accept_main_fragment, a ScrollView holding two FragmentContainerView children. bind
 * requires both, checking fcvApps before fcvFiles, and on success exposes them through final
 * public fields alongside the root returned by getRoot.
 */
package com.norteren.appbuilder2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norteren.appbuilder2.R;

/**
 * A view binding object for the 'accept_main_fragment' layout file.
 */
public final class AcceptMainFragmentBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final FragmentContainerView fcvApps;

    @NonNull
    public final FragmentContainerView fcvFiles;

    private AcceptMainFragmentBinding(@NonNull ScrollView rootView,
            @NonNull FragmentContainerView fcvApps, @NonNull FragmentContainerView fcvFiles) {
        this.rootView = rootView;
        this.fcvApps = fcvApps;
        this.fcvFiles = fcvFiles;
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
    public static AcceptMainFragmentBinding inflate(@NonNull LayoutInflater inflater) {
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
    public static AcceptMainFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent with attach set to false still lets the inflater build layout
        // params from parent. Those params stay on the view whether or not addView runs next.
        View view = inflater.inflate(R.layout.accept_main_fragment, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static AcceptMainFragmentBinding bind(@NonNull View rootView) {
        int id;
        // The statements after this block can only be reached through a break, so the return
        // inside it is the sole success path and everything below it reports a failure.
        missingId: {
            id = R.id.fcvApps;
            FragmentContainerView fcvApps = ViewBindings.findChildViewById(rootView, R.id.fcvApps);
            if (fcvApps == null) {
                break missingId;
            }

            id = R.id.fcvFiles;
            FragmentContainerView fcvFiles = ViewBindings.findChildViewById(rootView, R.id.fcvFiles);
            if (fcvFiles == null) {
                break missingId;
            }

            // If the root element were not a ScrollView, this cast would throw a
            // ClassCastException even though both children were found.
            return new AcceptMainFragmentBinding((ScrollView) rootView, fcvApps, fcvFiles);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
