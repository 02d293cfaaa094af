/*
 * Wraps the remote_operation_for_another_app layout, whose only bound view is its RelativeLayout
 * root. bind looks up no children, so it succeeds for any non-null RelativeLayout. inflate creates
 * the tree and passes it straight to bind.
 */
package com.norteren.appbuilder2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norteren.appbuilder2.R;

public final class RemoteOperationForAnotherAppBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private RemoteOperationForAnotherAppBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RemoteOperationForAnotherAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RemoteOperationForAnotherAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; addView below attaches the root, so attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.remote_operation_for_another_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RemoteOperationForAnotherAppBinding bind(@NonNull View rootView) {
    // Even though the parameter is marked non-null, this check throws a NullPointerException
    // labelled rootView before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a RelativeLayout throws ClassCastException here.
    return new RemoteOperationForAnotherAppBinding((RelativeLayout) rootView);
  }
}
