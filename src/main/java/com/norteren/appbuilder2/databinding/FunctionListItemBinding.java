/*
 * Binds function_list_item, a layout made of one CheckBox that is both the root and the item
 * field, so the whole layout is a single checkable view.
 */
package com.norteren.appbuilder2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norteren.appbuilder2.R;

public final class FunctionListItemBinding implements ViewBinding {
  @NonNull
  private final CheckBox rootView;

  /**
   * This is the same instance as rootView, set from the same cast in bind.
   */
  @NonNull
  public final CheckBox item;

  private FunctionListItemBinding(@NonNull CheckBox rootView, @NonNull CheckBox item) {
    this.rootView = rootView;
    this.item = item;
  }

  @Override
  @NonNull
  public CheckBox getRoot() {
    return rootView;
  }

  @NonNull
  public static FunctionListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FunctionListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's layout params; attaching happens below and requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.function_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FunctionListItemBinding bind(@NonNull View rootView) {
    // Enforces the @NonNull contract at run time, because a null root would pass the casts and
    // leave both fields null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of another type throws ClassCastException here, before any binding exists.
    CheckBox item = (CheckBox) rootView;

    return new FunctionListItemBinding((CheckBox) rootView, item);
  }
}
