/*
 * Binds the recent-item row, a RelativeLayout with two text views, itemDetail and itemName.
 * inflate creates the tree, and bind finds both children by id, failing with a
 * NullPointerException that names whichever id it could not find first. The constructor runs only
 * after both lookups succeed. Callers reach the views through the public final fields and the root
 * through getRoot.
 */
package com.norteren.appbuilder2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norteren.appbuilder2.R;

public final class SelectDialogItemRecentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView itemDetail;

  @NonNull
  public final TextView itemName;

  private SelectDialogItemRecentBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView itemDetail, @NonNull TextView itemName) {
    this.rootView = rootView;
    this.itemDetail = itemDetail;
    this.itemName = itemName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectDialogItemRecentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectDialogItemRecentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.select_dialog_item_recent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectDialogItemRecentBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so if itemDetail is found but itemName is not, the message
    // after the block names itemName's resource.
    missingId: {
      id = R.id.itemDetail;
      TextView itemDetail = ViewBindings.findChildViewById(rootView, id);
      if (itemDetail == null) {
        break missingId;
      }

      id = R.id.itemName;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      // The root is cast last; a root that is not a RelativeLayout throws ClassCastException here
      // rather than the missing-view error.
      return new SelectDialogItemRecentBinding((RelativeLayout) rootView, itemDetail, itemName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
