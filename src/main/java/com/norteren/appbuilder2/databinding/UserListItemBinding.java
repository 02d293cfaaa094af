/*
 * Binds the user_list_item layout: a LinearLayout root with four required TextViews, named stats,
 * subs, time and user. bind resolves them in that order and builds the binding only when all four
 * exist. Otherwise it throws a NullPointerException that names the first missing id. The inflate
 * overloads create the view and delegate to bind.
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

public final class UserListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView stats;

  @NonNull
  public final TextView subs;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView user;

  private UserListItemBinding(@NonNull LinearLayout rootView, @NonNull TextView stats,
      @NonNull TextView subs, @NonNull TextView time, @NonNull TextView user) {
    this.rootView = rootView;
    this.stats = stats;
    this.subs = subs;
    this.time = time;
    this.user = user;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that attachToParent decides alone. When it is true, parent
    // must be non-null.
    View root = inflater.inflate(R.layout.user_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserListItemBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it identifies the missing TextView.
    int id;
    // A break from this labeled block skips the constructor and reaches the error path. Only
    // success on all four lookups returns.
    missingId: {
      id = R.id.stats;
      // The lookup order (stats, subs, time, user) decides which id is reported when more than one
      // is missing.
      TextView stats = ViewBindings.findChildViewById(rootView, R.id.stats);
      if (stats == null) {
        break missingId;
      }

      id = R.id.subs;
      TextView subs = ViewBindings.findChildViewById(rootView, R.id.subs);
      if (subs == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, R.id.time);
      if (time == null) {
        break missingId;
      }

      id = R.id.user;
      TextView user = ViewBindings.findChildViewById(rootView, R.id.user);
      if (user == null) {
        break missingId;
      }

      // The LinearLayout cast runs last, after all four children are found. A root of another type
      // throws ClassCastException here.
      return new UserListItemBinding((LinearLayout) rootView, stats, subs, time, user);
    }
    // Example: stats and subs found and time absent leaves id at R.id.time. The message is then
    // the fixed text followed by a name such as package:id/time, and user is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
