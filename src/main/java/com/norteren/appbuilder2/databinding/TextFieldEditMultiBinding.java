/*
 * Wraps the text_field_edit_multi layout, whose root is a single EditText, as a binding with no
 * child fields. Each inflate path ends in bind, so a freshly inflated view and a view supplied by
 * the caller are both wrapped the same way.
 */
package com.norteren.appbuilder2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norteren.appbuilder2.R;

public final class TextFieldEditMultiBinding implements ViewBinding {
  @NonNull
  private final EditText rootView;

  private TextFieldEditMultiBinding(@NonNull EditText rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public EditText getRoot() {
    return rootView;
  }

  @NonNull
  public static TextFieldEditMultiBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextFieldEditMultiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false here so that attachToParent alone decides, on the next line,
    // whether the view is added.
    View root = inflater.inflate(R.layout.text_field_edit_multi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextFieldEditMultiBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast is the only type check, and it throws ClassCastException for any non-EditText root.
    return new TextFieldEditMultiBinding((EditText) rootView);
  }
}
