/*
 * Binds the file_list layout: bind finds an empty TextView and a ListView under a RelativeLayout
 * root and keeps them in final fields. inflate builds the tree, optionally adds it to a parent,
 * then calls bind.
 */
package com.norteren.appbuilder2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norteren.appbuilder2.R;

public final class FileListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView empty;

  @NonNull
  public final ListView list;

  private FileListBinding(@NonNull RelativeLayout rootView, @NonNull TextView empty,
      @NonNull ListView list) {
    this.rootView = rootView;
    this.empty = empty;
    this.list = list;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FileListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and attaches through addView, so a true attachToParent with a null
    // parent fails there.
    View root = inflater.inflate(R.layout.file_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileListBinding bind(@NonNull View rootView) {
    int id;
    // Looks up empty before list. If empty is missing, list is never searched and the message
    // names empty.
    missingId: {
      id = R.id.empty;
      TextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // The cast needs the root to be a RelativeLayout; any other root type throws
      // ClassCastException.
      return new FileListBinding((RelativeLayout) rootView, empty, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
