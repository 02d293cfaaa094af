/*
 * Wraps the res_primary_option layout, whose whole tree is a single RadioButton. bind only checks
 * for null and casts, with no child lookups, and inflate passes its result straight to bind.
 */
package com.norteren.appbuilder2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norteren.appbuilder2.R;

public final class ResPrimaryOptionBinding implements ViewBinding {
  @NonNull
  private final RadioButton rootView;

  private ResPrimaryOptionBinding(@NonNull RadioButton rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RadioButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ResPrimaryOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResPrimaryOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, because attaching happens through addView.
    View root = inflater.inflate(R.layout.res_primary_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResPrimaryOptionBinding bind(@NonNull View rootView) {
    // Throws a NullPointerException labelled rootView before the cast runs.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a RadioButton throws ClassCastException.
    return new ResPrimaryOptionBinding((RadioButton) rootView);
  }
}
