/*
 * Wraps the res_secondary_group layout, whose bound view is a single RadioGroup root. bind only
 * checks for null and casts, with no child lookups, and inflate passes its result straight to
 * bind.
 */
package com.norteren.appbuilder2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norteren.appbuilder2.R;

public final class ResSecondaryGroupBinding implements ViewBinding {
  @NonNull
  private final RadioGroup rootView;

  private ResSecondaryGroupBinding(@NonNull RadioGroup rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RadioGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static ResSecondaryGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResSecondaryGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, because attaching happens through addView.
    View root = inflater.inflate(R.layout.res_secondary_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResSecondaryGroupBinding bind(@NonNull View rootView) {
    // Throws a NullPointerException labelled rootView before the cast runs.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a RadioGroup throws ClassCastException.
    return new ResSecondaryGroupBinding((RadioGroup) rootView);
  }
}
