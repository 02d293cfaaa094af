/*
 * Wraps the activity_version_control layout as a ScrollView root plus one required LinearLayout
 * child. Both inflate overloads end in bind, so the check for a missing child runs whether the
 * caller inflates here or passes a view it already has.
 */
package com.norteren.appbuilder2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norteren.appbuilder2.R;

public final class ActivityVersionControlBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout featureItems;

  private ActivityVersionControlBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout featureItems) {
    this.rootView = rootView;
    this.featureItems = featureItems;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVersionControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVersionControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so root is the inflated ScrollView and not
    // the parent; the parent only lends layout params, and attaching happens by hand below.
    View root = inflater.inflate(R.layout.activity_version_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVersionControlBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup sets id and breaks out of the labeled block, so reaching the lines after it
    // always means a view was missing.
    missingId: {
      LinearLayout featureItems = ViewBindings.findChildViewById(rootView, R.id.featureItems);
      if (featureItems == null) {
        id = R.id.featureItems;
        break missingId;
      }

      // A root that is not a ScrollView makes this cast throw ClassCastException.
      return new ActivityVersionControlBinding((ScrollView) rootView, featureItems);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
