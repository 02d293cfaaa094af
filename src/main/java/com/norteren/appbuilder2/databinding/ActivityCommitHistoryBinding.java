/*
 * Binds the activity_commit_history layout by inflating it or taking an already inflated root,
 * looking up a RecyclerView and a TextView by id, and holding them in final fields with the
 * RelativeLayout root. Both inflate overloads end in bind, so every instance passes the same
 * lookup, and a missing view fails when the binding is made rather than later.
 */
package com.norteren.appbuilder2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norteren.appbuilder2.R;

public final class ActivityCommitHistoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView commitList;

  @NonNull
  public final TextView empty;

  private ActivityCommitHistoryBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView commitList, @NonNull TextView empty) {
    this.rootView = rootView;
    this.commitList = commitList;
    this.empty = empty;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCommitHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommitHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets layout params from it, but attaching is left to the
    // flag below; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_commit_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommitHistoryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each id is stored before its lookup, so on a break, id names the first view not found; if
    // both views are absent, the message names commitList because it is checked first.
    missingId: {
      id = R.id.commitList;
      RecyclerView commitList = ViewBindings.findChildViewById(rootView, id);
      if (commitList == null) {
        break missingId;
      }

      id = R.id.empty;
      TextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      return new ActivityCommitHistoryBinding((RelativeLayout) rootView, commitList, empty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
