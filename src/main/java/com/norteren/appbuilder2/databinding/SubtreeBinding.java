/*
 * Binds a layout consisting of a single SubtreeView, which serves as both the root and the
 * treeView field, so bind only checks for null and casts.
 */
package com.norteren.appbuilder2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.ui.SubtreeView;

public final class SubtreeBinding implements ViewBinding {
  @NonNull
  private final SubtreeView rootView;

  @NonNull
  public final SubtreeView treeView;

  private SubtreeBinding(@NonNull SubtreeView rootView, @NonNull SubtreeView treeView) {
    this.rootView = rootView;
    this.treeView = treeView;
  }

  @Override
  @NonNull
  public SubtreeView getRoot() {
    return rootView;
  }

  @NonNull
  public static SubtreeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubtreeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent only supplies layout params here; attaching happens in the next step, and only on
    // request.
    View root = inflater.inflate(R.layout.subtree, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubtreeBinding bind(@NonNull View rootView) {
    // Casting null would succeed silently, so without this check a null root would be stored in
    // both fields; here it fails at once with a NullPointerException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    SubtreeView treeView = (SubtreeView) rootView;

    return new SubtreeBinding((SubtreeView) rootView, treeView);
  }
}
