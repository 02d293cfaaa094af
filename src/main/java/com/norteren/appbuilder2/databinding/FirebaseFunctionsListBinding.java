/*
 * Binds the firebase_functions_list layout: bind looks up a deploy Button, three
 * WrapHeightListView lists (modified, new, removed) and three TextViews (noModified, noNew,
 * noRemoved) by ID under a ScrollView root. inflate builds the tree, optionally attaches it, then
 * calls bind. A binding is returned only when all seven views are found.
 */
package com.norteren.appbuilder2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.ui.WrapHeightListView;

/**
 * A view binding for the <code>firebase_functions_list</code> layout resource.
 */
public final class FirebaseFunctionsListBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button deploy;

  @NonNull
  public final WrapHeightListView modifiedList;

  @NonNull
  public final WrapHeightListView newList;

  @NonNull
  public final TextView noModified;

  @NonNull
  public final TextView noNew;

  @NonNull
  public final TextView noRemoved;

  @NonNull
  public final WrapHeightListView removedList;

  private FirebaseFunctionsListBinding(@NonNull ScrollView rootView, @NonNull Button deploy,
      @NonNull WrapHeightListView modifiedList, @NonNull WrapHeightListView newList,
      @NonNull TextView noModified, @NonNull TextView noNew, @NonNull TextView noRemoved,
      @NonNull WrapHeightListView removedList) {
    this.rootView = rootView;
    this.deploy = deploy;
    this.modifiedList = modifiedList;
    this.newList = newList;
    this.noModified = noModified;
    this.noNew = noNew;
    this.noRemoved = noRemoved;
    this.removedList = removedList;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FirebaseFunctionsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FirebaseFunctionsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false so bind receives the ScrollView root. A true
    // attachToParent then calls addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.firebase_functions_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FirebaseFunctionsListBinding bind(@NonNull View rootView) {
    int id;
    // Searches in a fixed order, deploy first and removedList last, with id set before each
    // search. The first missing view ends the block, so if newList and noNew are both absent the
    // message names newList.
    missingId: {
      id = R.id.deploy;
      Button deploy = ViewBindings.findChildViewById(rootView, id);
      if (deploy == null) {
        break missingId;
      }

      id = R.id.modifiedList;
      // The lookup result is assigned to WrapHeightListView, so a view with this ID of another
      // class fails with ClassCastException at this assignment rather than reaching the null
      // check.
      WrapHeightListView modifiedList = ViewBindings.findChildViewById(rootView, id);
      if (modifiedList == null) {
        break missingId;
      }

      id = R.id.newList;
      WrapHeightListView newList = ViewBindings.findChildViewById(rootView, id);
      if (newList == null) {
        break missingId;
      }

      id = R.id.noModified;
      TextView noModified = ViewBindings.findChildViewById(rootView, id);
      if (noModified == null) {
        break missingId;
      }

      id = R.id.noNew;
      TextView noNew = ViewBindings.findChildViewById(rootView, id);
      if (noNew == null) {
        break missingId;
      }

      id = R.id.noRemoved;
      TextView noRemoved = ViewBindings.findChildViewById(rootView, id);
      if (noRemoved == null) {
        break missingId;
      }

      id = R.id.removedList;
      WrapHeightListView removedList = ViewBindings.findChildViewById(rootView, id);
      if (removedList == null) {
        break missingId;
      }

      // Needs a ScrollView root; otherwise the cast throws ClassCastException after every child
      // was found.
      return new FirebaseFunctionsListBinding((ScrollView) rootView, deploy, modifiedList, newList,
          noModified, noNew, noRemoved, removedList);
    }
    // Converts the ID that broke out of the block into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
