/*
 * Binds the feedback_item layout to typed view references: inflate builds the tree, optionally
 * adds it to a parent, and passes it to bind, which finds one CheckBox and five TextViews by ID
 * and keeps them in final fields. A binding is returned only when every lookup succeeds.
 */
package com.norteren.appbuilder2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norteren.appbuilder2.R;

public final class FeedbackItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cb;

  @NonNull
  public final TextView instance;

  @NonNull
  public final TextView json;

  @NonNull
  public final TextView no;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView version;

  private FeedbackItemBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cb,
      @NonNull TextView instance, @NonNull TextView json, @NonNull TextView no,
      @NonNull TextView time, @NonNull TextView version) {
    this.rootView = rootView;
    this.cb = cb;
    this.instance = instance;
    this.json = json;
    this.no = no;
    this.time = time;
    this.version = version;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedbackItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with false so that bind gets the layout's own root, and the parent only
    // supplies layout parameters. A true attachToParent needs a non-null parent, since addView is
    // then called on it.
    View root = inflater.inflate(R.layout.feedback_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedbackItemBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it holding the first ID not found and skips
    // the rest. If cb and instance are found but json is not, the message names json.
    missingId: {
      id = R.id.cb;
      CheckBox cb = ViewBindings.findChildViewById(rootView, id);
      if (cb == null) {
        break missingId;
      }

      id = R.id.instance;
      TextView instance = ViewBindings.findChildViewById(rootView, id);
      if (instance == null) {
        break missingId;
      }

      id = R.id.json;
      TextView json = ViewBindings.findChildViewById(rootView, id);
      if (json == null) {
        break missingId;
      }

      id = R.id.no;
      TextView no = ViewBindings.findChildViewById(rootView, id);
      if (no == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.version;
      TextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout, or this cast throws ClassCastException even after
      // all six lookups pass.
      return new FeedbackItemBinding((LinearLayout) rootView, cb, instance, json, no, time,
          version);
    }
    // Resolves the numeric ID to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
