/*
 * Binds the file_type_option layout, whose whole content is one RadioButton root. There are no
 * child lookups, so bind only checks for null and casts.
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

public final class FileTypeOptionBinding implements ViewBinding {
  @NonNull
  private final RadioButton rootView;

  private FileTypeOptionBinding(@NonNull RadioButton rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RadioButton getRoot() {
    return rootView;
  }

  @NonNull
  public static FileTypeOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileTypeOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached. With attachToParent true, the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.file_type_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileTypeOptionBinding bind(@NonNull View rootView) {
    // The null check is explicit because no lookup would otherwise fail first. A root that is not
    // a RadioButton throws ClassCastException at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FileTypeOptionBinding((RadioButton) rootView);
  }
}
