/*
 * Typed wrapper for the text_field_view_multi layout, whose root is one TextView with no bound
 * children. inflate builds the view and passes it to bind, which only null-checks and casts it.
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

public final class TextFieldViewMultiBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private TextFieldViewMultiBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TextFieldViewMultiBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so layout attributes that need a container's params are not applied to
    // the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextFieldViewMultiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached, and then added only if attachToParent asks for it. This keeps
    // one code path for both cases.
    View root = inflater.inflate(R.layout.text_field_view_multi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextFieldViewMultiBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not a TextView fails this cast with ClassCastException.
    return new TextFieldViewMultiBinding((TextView) rootView);
  }
}
