/*
 * Binds the developer_item layout, a LinearLayout root with one TextView exposed as user. inflate
 * creates the views unattached and adds them to the parent only when asked. It then passes the
 * root to bind, which finds user by ID and throws a NullPointerException naming that ID if it is
 * absent.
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

public final class DeveloperItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView user;

  private DeveloperItemBinding(@NonNull LinearLayout rootView, @NonNull TextView user) {
    this.rootView = rootView;
    this.user = user;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeveloperItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeveloperItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.developer_item, parent, false);
    // A null parent here throws NullPointerException, so a null parent is allowed only when
    // attachToParent is false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeveloperItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is the only lookup, so when the error path below runs, id always holds R.id.user.
      id = R.id.user;
      TextView user = ViewBindings.findChildViewById(rootView, id);
      if (user == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new DeveloperItemBinding((LinearLayout) rootView, user);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
