/*
 * Binds the create_branch_fragment layout: a ScrollView root holding a Button and an EditText,
 * exposed as create and name. The inflate overloads inflate without attaching, add the root to the
 * parent only when asked, and then call bind. bind resolves both children by ID and throws a
 * NullPointerException that names the first one it cannot find.
 */
package com.norteren.appbuilder2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norteren.appbuilder2.R;

public final class CreateBranchFragmentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button create;

  @NonNull
  public final EditText name;

  private CreateBranchFragmentBinding(@NonNull ScrollView rootView, @NonNull Button create,
      @NonNull EditText name) {
    this.rootView = rootView;
    this.create = create;
    this.name = name;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static CreateBranchFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreateBranchFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only for layout params; the attach step below needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.create_branch_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreateBranchFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // create is looked up first, so when both views are missing the message names create.
      id = R.id.create;
      Button create = ViewBindings.findChildViewById(rootView, id);
      if (create == null) {
        break missingId;
      }

      id = R.id.name;
      EditText name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ScrollView.
      return new CreateBranchFragmentBinding((ScrollView) rootView, create, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
