/*
 * Binds the app_in_toolbar layout, a LinearLayout root holding a ShapeableImageView and a
 * TextView. Inflating, or handing bind an existing view, checks both children and throws a
 * NullPointerException if either is absent.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.norteren.appbuilder2.R;

public final class AppInToolbarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView appIcon;

  @NonNull
  public final TextView appName;

  private AppInToolbarBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView appIcon, @NonNull TextView appName) {
    this.rootView = rootView;
    this.appIcon = appIcon;
    this.appName = appName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppInToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppInToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not letting the inflater attach keeps root as the inflated LinearLayout; if attachToParent
    // is true, the parent gets it through addView, and that call requires a non-null parent.
    View root = inflater.inflate(R.layout.app_in_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppInToolbarBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in order, so a layout missing both children reports appIcon; id is set only
    // on the failing branch, and a break is the only way out of the block other than the return.
    missingId: {
      ShapeableImageView appIcon = ViewBindings.findChildViewById(rootView, R.id.appIcon);
      if (appIcon == null) {
        id = R.id.appIcon;
        break missingId;
      }

      TextView appName = ViewBindings.findChildViewById(rootView, R.id.appName);
      if (appName == null) {
        id = R.id.appName;
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a LinearLayout.
      return new AppInToolbarBinding((LinearLayout) rootView, appIcon, appName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
