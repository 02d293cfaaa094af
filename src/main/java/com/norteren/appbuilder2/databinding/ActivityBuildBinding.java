/*
 * Binds activity_build, a LinearLayout root carrying four CheckBoxes, three RadioButtons, a Button
 * named start and a TextView named whyNoRelease. bind resolves all nine children one after another
 * in a fixed order. It stops at the first one not found and throws a NullPointerException with
 * that id's resource name. When all are present, it passes them to the private constructor in the
 * same order, and callers read widget state directly from the final public fields.
 */
package com.norteren.appbuilder2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norteren.appbuilder2.R;

/**
 * A view binding object for the 'activity_build' layout file.
 */
public final class ActivityBuildBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CheckBox cbClearCache;

    @NonNull
    public final CheckBox cbInstall;

    @NonNull
    public final CheckBox cbRebuild;

    @NonNull
    public final CheckBox cbRun;

    /**
     * rbBundle, rbDebug and rbRelease are bound independently, and this class does not enforce any
     * exclusivity between them.
     */
    @NonNull
    public final RadioButton rbBundle;

    @NonNull
    public final RadioButton rbDebug;

    @NonNull
    public final RadioButton rbRelease;

    @NonNull
    public final Button start;

    @NonNull
    public final TextView whyNoRelease;

    /**
     * The parameter order must match the argument order of the single call in bind. The types
     * alone would not catch two CheckBoxes or two RadioButtons being swapped.
     */
    private ActivityBuildBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbClearCache,
            @NonNull CheckBox cbInstall, @NonNull CheckBox cbRebuild, @NonNull CheckBox cbRun,
            @NonNull RadioButton rbBundle, @NonNull RadioButton rbDebug,
            @NonNull RadioButton rbRelease, @NonNull Button start, @NonNull TextView whyNoRelease) {
        this.rootView = rootView;
        this.cbClearCache = cbClearCache;
        this.cbInstall = cbInstall;
        this.cbRebuild = cbRebuild;
        this.cbRun = cbRun;
        this.rbBundle = rbBundle;
        this.rbDebug = rbDebug;
        this.rbRelease = rbRelease;
        this.start = start;
        this.whyNoRelease = whyNoRelease;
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
    public static ActivityBuildBinding inflate(@NonNull LayoutInflater inflater) {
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
    public static ActivityBuildBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false here and attaching is left to the explicit addView, so the root is added
        // to parent at most once.
        View view = inflater.inflate(R.layout.activity_build, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ActivityBuildBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Nine lookups share one id variable. For example, if the first six succeed and
            // rbRelease is missing, id holds R.id.rbRelease when the seventh break fires, and
            // start and whyNoRelease are never searched.
            id = R.id.cbClearCache;
            CheckBox cbClearCache = ViewBindings.findChildViewById(rootView, R.id.cbClearCache);
            if (cbClearCache == null) {
                break missingId;
            }

            id = R.id.cbInstall;
            CheckBox cbInstall = ViewBindings.findChildViewById(rootView, R.id.cbInstall);
            if (cbInstall == null) {
                break missingId;
            }

            id = R.id.cbRebuild;
            CheckBox cbRebuild = ViewBindings.findChildViewById(rootView, R.id.cbRebuild);
            if (cbRebuild == null) {
                break missingId;
            }

            id = R.id.cbRun;
            CheckBox cbRun = ViewBindings.findChildViewById(rootView, R.id.cbRun);
            if (cbRun == null) {
                break missingId;
            }

            id = R.id.rbBundle;
            RadioButton rbBundle = ViewBindings.findChildViewById(rootView, R.id.rbBundle);
            if (rbBundle == null) {
                break missingId;
            }

            id = R.id.rbDebug;
            RadioButton rbDebug = ViewBindings.findChildViewById(rootView, R.id.rbDebug);
            if (rbDebug == null) {
                break missingId;
            }

            id = R.id.rbRelease;
            RadioButton rbRelease = ViewBindings.findChildViewById(rootView, R.id.rbRelease);
            if (rbRelease == null) {
                break missingId;
            }

            id = R.id.start;
            Button start = ViewBindings.findChildViewById(rootView, R.id.start);
            if (start == null) {
                break missingId;
            }

            id = R.id.whyNoRelease;
            TextView whyNoRelease = ViewBindings.findChildViewById(rootView, R.id.whyNoRelease);
            if (whyNoRelease == null) {
                break missingId;
            }

            // All nine views are non-null here. The root cast to LinearLayout is the last check
            // and throws a ClassCastException if the layout's top element has another type.
            return new ActivityBuildBinding((LinearLayout) rootView, cbClearCache, cbInstall,
                    cbRebuild, cbRun, rbBundle, rbDebug, rbRelease, start, whyNoRelease);
        }
        // This path runs only after a break, and the message names the view rather than the
        // numeric id; for example, a missing start button yields a name ending in id/start.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
