/*
 * Binds the app_list_item layout, a LinearLayout with an icon and two text views, so that callers
 * can reach the three children without searching the view tree again. inflate builds the view and
 * then calls bind; bind finds each child below the root and either returns a binding holding all
 * three or throws. Nothing is cached between calls, so each call to inflate produces a fresh view
 * tree and a fresh binding.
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

public final class AppListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView appIcon;

  @NonNull
  public final TextView appName;

  @NonNull
  public final TextView packName;

  private AppListItemBinding(@NonNull LinearLayout rootView, @NonNull ShapeableImageView appIcon,
      @NonNull TextView appName, @NonNull TextView packName) {
    this.rootView = rootView;
    this.appIcon = appIcon;
    this.appName = appName;
    this.packName = packName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view as the item's own root, which bind casts
    // to LinearLayout; attaching, when asked for, happens afterwards through addView on a parent
    // that must not be null.
    View root = inflater.inflate(R.layout.app_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppListItemBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block works as an early exit: each null lookup records its id and breaks out,
    // skipping the return, and control falls through to the throw. With appIcon present but
    // appName missing, id becomes R.id.appName, and packName is never looked up.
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

      TextView packName = ViewBindings.findChildViewById(rootView, R.id.packName);
      if (packName == null) {
        id = R.id.packName;
        break missingId;
      }

      // All three children were found by this point; the root is cast, not looked up, so a root of
      // another type throws ClassCastException.
      return new AppListItemBinding((LinearLayout) rootView, appIcon, appName, packName);
    }
    // Example message: "Missing required view with ID: com.norteren.appbuilder2:id/packName".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
