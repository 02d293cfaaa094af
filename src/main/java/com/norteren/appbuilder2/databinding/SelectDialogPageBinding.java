/*
 * Binds one page of the select dialog, a RelativeLayout holding two floating action buttons, an
 * EditText, an image button, a LinearLayout and a ListView. Both inflate overloads pass the new
 * tree to bind. bind checks the six children in a fixed order and constructs the binding only if
 * every one is present. A missing child stops binding with a NullPointerException naming its
 * resource id, and the root must be a RelativeLayout or the final cast fails.
 */
package com.norteren.appbuilder2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.norteren.appbuilder2.R;

public final class SelectDialogPageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton done;

  @NonNull
  public final EditText filterText;

  @NonNull
  public final ImageButton flatListButton;

  @NonNull
  public final FloatingActionButton goBack;

  @NonNull
  public final LinearLayout searchBar;

  @NonNull
  public final ListView selectList;

  private SelectDialogPageBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton done, @NonNull EditText filterText,
      @NonNull ImageButton flatListButton, @NonNull FloatingActionButton goBack,
      @NonNull LinearLayout searchBar, @NonNull ListView selectList) {
    this.rootView = rootView;
    this.done = done;
    this.filterText = filterText;
    this.flatListButton = flatListButton;
    this.goBack = goBack;
    this.searchBar = searchBar;
    this.selectList = selectList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectDialogPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectDialogPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false gives the root layout params from parent's type
    // while leaving the actual addView to the check below.
    View root = inflater.inflate(R.layout.select_dialog_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectDialogPageBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order done, filterText, flatListButton, goBack, searchBar, select_list,
    // and id always holds the one being tried, so a page lacking both goBack and searchBar reports
    // only goBack.
    missingId: {
      id = R.id.done;
      FloatingActionButton done = ViewBindings.findChildViewById(rootView, id);
      if (done == null) {
        break missingId;
      }

      id = R.id.filterText;
      EditText filterText = ViewBindings.findChildViewById(rootView, id);
      if (filterText == null) {
        break missingId;
      }

      id = R.id.flatListButton;
      ImageButton flatListButton = ViewBindings.findChildViewById(rootView, id);
      if (flatListButton == null) {
        break missingId;
      }

      id = R.id.goBack;
      FloatingActionButton goBack = ViewBindings.findChildViewById(rootView, id);
      if (goBack == null) {
        break missingId;
      }

      id = R.id.searchBar;
      LinearLayout searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      // The resource id is select_list while the field is selectList, so an error for this view
      // names select_list, not the field.
      id = R.id.select_list;
      ListView selectList = ViewBindings.findChildViewById(rootView, id);
      if (selectList == null) {
        break missingId;
      }

      return new SelectDialogPageBinding((RelativeLayout) rootView, done, filterText, flatListButton,
          goBack, searchBar, selectList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
