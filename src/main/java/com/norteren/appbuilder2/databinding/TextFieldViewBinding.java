/*
 * Typed wrapper for the text_field_view layout, whose root is a single TextView. Both inflate
 * methods hand their result to bind, which checks only for null and the root's type.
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

public final class TextFieldViewBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private TextFieldViewBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TextFieldViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextFieldViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params even when not attaching. With attachToParent true, parent
    // must be non-null or addView throws.
    View root = inflater.inflate(R.layout.text_field_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextFieldViewBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at runtime, so this check is what keeps a null root
    // out of the binding.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new TextFieldViewBinding((TextView) rootView);
  }
}
