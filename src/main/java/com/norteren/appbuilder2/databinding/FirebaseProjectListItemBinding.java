/*
 * Binds firebase_project_list_item, a LinearLayout row with two TextViews for a project's display
 * name and project id. Inflation hands the root to bind, which finds both text views by id and
 * builds the binding, or throws a NullPointerException naming the first id it could not find.
 */
package com.norteren.appbuilder2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norteren.appbuilder2.R;

public final class FirebaseProjectListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView displayName;

  @NonNull
  public final TextView projectId;

  private FirebaseProjectListItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView displayName, @NonNull TextView projectId) {
    this.rootView = rootView;
    this.displayName = displayName;
    this.projectId = projectId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FirebaseProjectListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FirebaseProjectListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root gets layout params suited to it; attaching happens through
    // addView, and that call needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.firebase_project_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FirebaseProjectListItemBinding bind(@NonNull View rootView) {
    int id;
    // displayName is searched first, so if both views are missing the message names displayName.
    missingId: {
      id = R.id.displayName;
      TextView displayName = ViewBindings.findChildViewById(rootView, id);
      if (displayName == null) {
        break missingId;
      }

      id = R.id.projectId;
      TextView projectId = ViewBindings.findChildViewById(rootView, id);
      if (projectId == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new FirebaseProjectListItemBinding((LinearLayout) rootView, displayName, projectId);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
