/*
 * Binds the bottom_error layout, a LinearLayout with two required TextViews, detail and text.
 * inflate builds the tree and calls bind; bind either returns a binding with both children or
 * throws a NullPointerException naming the first one absent.
 */
package com.norteren.appbuilder2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norteren.appbuilder2.R;

public final class BottomErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView detail;

  @NonNull
  public final TextView text;

  private BottomErrorBinding(@NonNull LinearLayout rootView, @NonNull TextView detail,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.detail = detail;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag stays false here, so the inflater returns the layout root; the parent only
    // lends layout params, and attaching is done below with addView.
    View root = inflater.inflate(R.layout.bottom_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomErrorBinding bind(@NonNull View rootView) {
    int id;
    // detail is looked up first, so it is the id reported when both children are absent; id is set
    // only on the branch that breaks.
    missingId: {
      TextView detail = ViewBindings.findChildViewById(rootView, R.id.detail);
      if (detail == null) {
        id = R.id.detail;
        break missingId;
      }

      TextView text = ViewBindings.findChildViewById(rootView, R.id.text);
      if (text == null) {
        id = R.id.text;
        break missingId;
      }

      // Casting a root that is not a LinearLayout throws ClassCastException.
      return new BottomErrorBinding((LinearLayout) rootView, detail, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
