/*
 * Binds the feature_items_panel layout: a ScrollView root wrapping a LinearLayout exposed as
 * featureItems. inflate creates the tree unattached, attaches it to the parent only when asked,
 * and then calls bind. bind finds featureItems by ID and throws a NullPointerException naming the
 * ID if it is missing.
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

public final class FeatureItemsPanelBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout featureItems;

  private FeatureItemsPanelBinding(@NonNull ScrollView rootView,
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
  public static FeatureItemsPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeatureItemsPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here; the next step attaches the view and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.feature_items_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeatureItemsPanelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is the only lookup, so the error path always names R.id.featureItems.
      id = R.id.featureItems;
      LinearLayout featureItems = ViewBindings.findChildViewById(rootView, id);
      if (featureItems == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ScrollView.
      return new FeatureItemsPanelBinding((ScrollView) rootView, featureItems);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
