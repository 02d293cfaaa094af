package com.norteren.appbuilder2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norteren.appbuilder2.R;

/**
 * A view binding object for the 'accept_item_text' layout file.
 */
public final class AcceptItemTextBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    /**
     * The root view itself.
     */
    @NonNull
    public final TextView text;

    private AcceptItemTextBinding(@NonNull TextView rootView, @NonNull TextView text) {
        this.rootView = rootView;
        this.text = text;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    /**
     * Inflate and bind the layout for a {@link TextView} view.
     */
    @NonNull
    public static AcceptItemTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflate and bind the layout for a {@link TextView} view.
     *
     * @param parent Allow changing layout params of the returned
     * <code>rootView</code> by attaching it to <code>parent</code> if
     * <code>attachToParent</code> is <code>true</code>.
     */
    @NonNull
    public static AcceptItemTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent is passed only so layout params match it; the view is not attached here.
        View view = inflater.inflate(R.layout.accept_item_text, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * The layout is a single TextView, so there are no children to look up and the root is the
     * text field.
     */
    @NonNull
    public static AcceptItemTextBinding bind(@NonNull View rootView) {
        // This check is explicit because the NonNull annotation is not enforced at run time.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any other type throws ClassCastException.
        TextView text = (TextView) rootView;
        // rootView and text are the same object.
        return new AcceptItemTextBinding(text, text);
    }
}
