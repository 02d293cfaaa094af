package com.norteren.appbuilder2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norteren.appbuilder2.R;

/**
 * A view binding object for the 'activity_chats' layout file.
 */
public final class ActivityChatsBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout chatPanel;

    @NonNull
    public final ListView list;

    private ActivityChatsBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout chatPanel, @NonNull ListView list) {
        this.rootView = rootView;
        this.chatPanel = chatPanel;
        this.list = list;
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
    public static ActivityChatsBinding inflate(@NonNull LayoutInflater inflater) {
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
    public static ActivityChatsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching; parent only supplies layout params.
        View view = inflater.inflate(R.layout.activity_chats, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must not be null.
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * The root is cast before any lookup. A root of another type throws ClassCastException even
     * when list exists.
     */
    @NonNull
    public static ActivityChatsBinding bind(@NonNull View rootView) {
        // The root view doubles as the chat panel.
        RelativeLayout chatPanel = (RelativeLayout) rootView;

        int id;
        missingId: {
            // findChildViewById skips the root, so list must be a descendant. This is why
            // chatPanel is taken from the root directly.
            id = R.id.list;
            ListView list = ViewBindings.findChildViewById(rootView, R.id.list);
            if (list == null) {
                break missingId;
            }

            // rootView and chatPanel are the same object.
            return new ActivityChatsBinding((RelativeLayout) rootView, chatPanel, list);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
