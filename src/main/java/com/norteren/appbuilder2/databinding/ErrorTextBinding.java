/*
 * Wraps error_text, whose root is itself a TextView, exposed both through getRoot and as
 * errorText. inflate builds the view unattached and attaches it only on request. bind just
 * null-checks and casts, with no lookup by ID.
 */
package com.norteren.appbuilder2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norteren.appbuilder2.R;

public final class ErrorTextBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView errorText;

  private ErrorTextBinding(@NonNull TextView rootView, @NonNull TextView errorText) {
    this.rootView = rootView;
    this.errorText = errorText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ErrorTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ErrorTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.error_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ErrorTextBinding bind(@NonNull View rootView) {
    // The check stops a null root from passing the cast and leaving both fields null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Same instance as the root; a root that is not a TextView throws ClassCastException here.
    TextView errorText = (TextView) rootView;

    return new ErrorTextBinding((TextView) rootView, errorText);
  }
}
