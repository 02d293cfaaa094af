/*
 * Binds the uncommitted_changes layout: a LinearLayout root with three required Buttons, named
 * commit, discard and view. bind checks them in that order, inside a labeled block. The first one
 * not found breaks out to an error that names its resource id, and a binding is built only if all
 * three are found. Both inflate overloads end in bind.
 */
package com.norteren.appbuilder2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norteren.appbuilder2.R;

public final class UncommittedChangesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button commit;

  @NonNull
  public final Button discard;

  /**
   * A Button despite its name. It is the child with id R.id.view, not the root view.
   */
  @NonNull
  public final Button view;

  private UncommittedChangesBinding(@NonNull LinearLayout rootView, @NonNull Button commit,
      @NonNull Button discard, @NonNull Button view) {
    this.rootView = rootView;
    this.commit = commit;
    this.discard = discard;
    this.view = view;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UncommittedChangesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UncommittedChangesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so that attaching depends only on attachToParent. That flag needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.uncommitted_changes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UncommittedChangesBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. A break therefore leaves the missing view's id here
    // for the error message.
    int id;
    missingId: {
      id = R.id.commit;
      // findChildViewById returns null when no view under rootView has the id. The declared Button
      // type is also the type the lookup result is assigned to.
      Button commit = ViewBindings.findChildViewById(rootView, R.id.commit);
      if (commit == null) {
        break missingId;
      }

      id = R.id.discard;
      Button discard = ViewBindings.findChildViewById(rootView, R.id.discard);
      if (discard == null) {
        break missingId;
      }

      id = R.id.view;
      Button view = ViewBindings.findChildViewById(rootView, R.id.view);
      if (view == null) {
        break missingId;
      }

      // Reached only when commit, discard and view were all found. The root cast throws
      // ClassCastException if it is not a LinearLayout.
      return new UncommittedChangesBinding((LinearLayout) rootView, commit, discard, view);
    }
    // Example: commit found and discard missing leaves id at R.id.discard, so the message ends in
    // that id's full name. view is never looked up in that case.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
