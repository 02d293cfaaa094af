/*
 * Binds examples_item: a LinearLayout root with two TextViews, detail and title, and a Material
 * ShapeableImageView named icon. inflate creates the tree unattached and attaches it only on
 * request. bind then resolves the three children in the order detail, icon, title, and throws a
 * NullPointerException naming the first missing ID.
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

public final class ExamplesItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView detail;

  @NonNull
  public final ShapeableImageView icon;

  @NonNull
  public final TextView title;

  private ExamplesItemBinding(@NonNull LinearLayout rootView, @NonNull TextView detail,
      @NonNull ShapeableImageView icon, @NonNull TextView title) {
    this.rootView = rootView;
    this.detail = detail;
    this.icon = icon;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExamplesItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExamplesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.examples_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExamplesItemBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out here with id naming that view. If detail exists but icon does
    // not, the message names icon and title is never searched.
    missingId: {
      id = R.id.detail;
      TextView detail = ViewBindings.findChildViewById(rootView, id);
      if (detail == null) {
        break missingId;
      }

      id = R.id.icon;
      // The generic result is cast to the declared type on assignment, so a view with this ID that
      // is not a ShapeableImageView throws ClassCastException instead of taking the missing-ID
      // path.
      ShapeableImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new ExamplesItemBinding((LinearLayout) rootView, detail, icon, title);
    }
    // The resource name is the full package:id/name form of the ID that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
