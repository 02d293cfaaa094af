/*
 * Binds list_branches, whose root is a ListView also exposed as the list field, so callers reach
 * the list and the layout root through the same object.
 */
package com.norteren.appbuilder2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norteren.appbuilder2.R;

public final class ListBranchesBinding implements ViewBinding {
  @NonNull
  private final ListView rootView;

  /**
   * This is the same instance as rootView, set from one cast in bind.
   */
  @NonNull
  public final ListView list;

  private ListBranchesBinding(@NonNull ListView rootView, @NonNull ListView list) {
    this.rootView = rootView;
    this.list = list;
  }

  @Override
  @NonNull
  public ListView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListBranchesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListBranchesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root's layout params fit it; attaching is explicit below and
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.list_branches, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListBranchesBinding bind(@NonNull View rootView) {
    // Rejects null explicitly, because the casts below would accept it and store null in both
    // fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is not a ListView.
    ListView list = (ListView) rootView;

    return new ListBranchesBinding((ListView) rootView, list);
  }
}
