/*
 * Binds the firebase_deployment_flow layout, whose root is a ListView with no children looked up.
 * bind checks the root for null and exposes it both through getRoot() and through the list field.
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

/**
 * A view binding for the <code>firebase_deployment_flow</code> layout resource.
 */
public final class FirebaseDeploymentFlowBinding implements ViewBinding {
  @NonNull
  private final ListView rootView;

  @NonNull
  public final ListView list;

  private FirebaseDeploymentFlowBinding(@NonNull ListView rootView, @NonNull ListView list) {
    this.rootView = rootView;
    this.list = list;
  }

  @Override
  @NonNull
  public ListView getRoot() {
    return rootView;
  }

  @NonNull
  public static FirebaseDeploymentFlowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FirebaseDeploymentFlowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the ListView to the parent only when asked, which then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.firebase_deployment_flow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FirebaseDeploymentFlowBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // list is the root itself, so both references point to one ListView. A root of another type
    // throws ClassCastException here.
    ListView list = (ListView) rootView;
    return new FirebaseDeploymentFlowBinding((ListView) rootView, list);
  }
}
