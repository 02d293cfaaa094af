/*
 * Binds activity_attach_app: a LinearLayout root holding an icon, a name label, a list and a
 * nested panel. bind resolves appIcon, appName, list and preparePanel in that order and needs all
 * four. The first absent one ends the lookups and is reported by resource name in a
 * NullPointerException, so no binding exists with a missing field.
 */
package com.norteren.appbuilder2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norteren.appbuilder2.R;

/**
 * A view binding object for the 'activity_attach_app' layout file.
 */
public final class ActivityAttachAppBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView appIcon;

    @NonNull
    public final TextView appName;

    @NonNull
    public final ListView list;

    /**
     * preparePanel is a nested LinearLayout, distinct from rootView even though both have the same
     * type.
     */
    @NonNull
    public final LinearLayout preparePanel;

    /**
     * The constructor is private, so instances come only from bind, which has already checked that
     * each argument is non-null.
     */
    private ActivityAttachAppBinding(@NonNull LinearLayout rootView, @NonNull ImageView appIcon,
            @NonNull TextView appName, @NonNull ListView list,
            @NonNull LinearLayout preparePanel) {
        this.rootView = rootView;
        this.appIcon = appIcon;
        this.appName = appName;
        this.list = list;
        this.preparePanel = preparePanel;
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
    public static ActivityAttachAppBinding inflate(@NonNull LayoutInflater inflater) {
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
    public static ActivityAttachAppBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation always uses R.layout.activity_attach_app; parent affects only the layout
        // params and, when attachToParent is true, where the view is added.
        View view = inflater.inflate(R.layout.activity_attach_app, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ActivityAttachAppBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.appIcon;
            ImageView appIcon = ViewBindings.findChildViewById(rootView, R.id.appIcon);
            if (appIcon == null) {
                break missingId;
            }

            id = R.id.appName;
            TextView appName = ViewBindings.findChildViewById(rootView, R.id.appName);
            if (appName == null) {
                break missingId;
            }

            // The lookup searches only under rootView, so a view with the same id elsewhere in the
            // window is not picked up.
            id = R.id.list;
            ListView list = ViewBindings.findChildViewById(rootView, R.id.list);
            if (list == null) {
                break missingId;
            }

            id = R.id.preparePanel;
            LinearLayout preparePanel = ViewBindings.findChildViewById(rootView, R.id.preparePanel);
            if (preparePanel == null) {
                break missingId;
            }

            return new ActivityAttachAppBinding((LinearLayout) rootView, appIcon, appName, list,
                    preparePanel);
        }
        // Every break follows an assignment to id, so id is definitely assigned here and names the
        // view that failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
