/*
 * Binds the remote_log_entry layout: a LinearLayout root holding three TextViews called message,
 * op and time. bind looks them up in that order, stops at the first one that is absent and throws
 * a NullPointerException with its resource name. Otherwise it returns an instance whose fields are
 * all non-null. The single-argument inflate produces a tree that has no parent.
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

public final class RemoteLogEntryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView op;

  @NonNull
  public final TextView time;

  private RemoteLogEntryBinding(@NonNull LinearLayout rootView, @NonNull TextView message,
      @NonNull TextView op, @NonNull TextView time) {
    this.rootView = rootView;
    this.message = message;
    this.op = op;
    this.time = time;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RemoteLogEntryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater creates no parent layout params for the root, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RemoteLogEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params here; attaching is a separate step, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.remote_log_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RemoteLogEntryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Search order is message, op, time. If op were missing, id would still hold R.id.op at the
    // break, and time would never be looked up.
    missingId: {
      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.op;
      TextView op = ViewBindings.findChildViewById(rootView, id);
      if (op == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout; another root type throws ClassCastException.
      return new RemoteLogEntryBinding((LinearLayout) rootView, message, op, time);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
