/*
 * Typed wrapper for the wait_icon layout, whose whole tree is one ProgressBar. The inflate
 * overloads delegate to bind, which null-checks and casts the root without any child lookups.
 */
package com.norteren.appbuilder2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norteren.appbuilder2.R;

public final class WaitIconBinding implements ViewBinding {
  @NonNull
  private final ProgressBar rootView;

  private WaitIconBinding(@NonNull ProgressBar rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ProgressBar getRoot() {
    return rootView;
  }

  @NonNull
  public static WaitIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WaitIconBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent lends layout params only. attachToParent true with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.wait_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WaitIconBinding bind(@NonNull View rootView) {
    // A null root is rejected here, because the @NonNull annotation alone does not stop it at
    // runtime.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ProgressBar makes this cast throw ClassCastException.
    return new WaitIconBinding((ProgressBar) rootView);
  }
}
