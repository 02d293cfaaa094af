/*
 * Wraps the done_icon layout, whose content is a single ImageView root, so the binding holds only
 * that root. inflate creates it unattached and adds it to the parent only when asked, and bind
 * just null-checks and casts the view.
 */
package com.norteren.appbuilder2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norteren.appbuilder2.R;

public final class DoneIconBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  private DoneIconBinding(@NonNull ImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static DoneIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DoneIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.done_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DoneIconBinding bind(@NonNull View rootView) {
    // A null cast would succeed and give a binding whose root is null, so null is rejected here.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an ImageView throws ClassCastException.
    return new DoneIconBinding((ImageView) rootView);
  }
}
