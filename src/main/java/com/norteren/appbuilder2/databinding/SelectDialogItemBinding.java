/*
 * Binds one select-dialog row whose root is a RelativeLayout holding an image view and two text
 * views. The inflate overloads create the tree and pass it to bind. bind looks up groupSymbol,
 * itemDetail and itemName in that order and builds the binding only when all three exist;
 * otherwise it throws a NullPointerException that names the missing id.
 */
package com.norteren.appbuilder2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norteren.appbuilder2.R;

public final class SelectDialogItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView groupSymbol;

  @NonNull
  public final TextView itemDetail;

  @NonNull
  public final TextView itemName;

  private SelectDialogItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView groupSymbol, @NonNull TextView itemDetail, @NonNull TextView itemName) {
    this.rootView = rootView;
    this.groupSymbol = groupSymbol;
    this.itemDetail = itemDetail;
    this.itemName = itemName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectDialogItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectDialogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is separate from inflation: the root is added to parent only when attachToParent
    // is true, so a null parent is allowed only with false.
    View root = inflater.inflate(R.layout.select_dialog_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectDialogItemBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block acts as an early exit: a break skips the constructor call, and id keeps
    // the value of the lookup that failed. For example, a row without itemDetail reports that id
    // even though groupSymbol was found.
    missingId: {
      id = R.id.groupSymbol;
      ImageView groupSymbol = ViewBindings.findChildViewById(rootView, id);
      if (groupSymbol == null) {
        break missingId;
      }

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

      return new SelectDialogItemBinding((RelativeLayout) rootView, groupSymbol, itemDetail,
          itemName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
