/*
 * Binds the input layout, whose root is an EditorKeyboardView. The binding exposes that view only
 * through getRoot and has no other fields.
 */
package com.norteren.appbuilder2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.ui.edit.EditorKeyboardView;

public final class InputBinding implements ViewBinding {
  @NonNull
  private final EditorKeyboardView rootView;

  private InputBinding(@NonNull EditorKeyboardView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public EditorKeyboardView getRoot() {
    return rootView;
  }

  @NonNull
  public static InputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InputBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent shapes the root's layout params only; attaching is done explicitly below, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputBinding bind(@NonNull View rootView) {
    // Rejects a null root, because the cast below would accept null and the binding would then
    // return null from getRoot.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast fails with ClassCastException if the layout root is not an EditorKeyboardView.
    return new InputBinding((EditorKeyboardView) rootView);
  }
}
