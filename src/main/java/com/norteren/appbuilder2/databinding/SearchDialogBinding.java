/*
 * Binds the search_dialog layout: a LinearLayout root holding three CheckBoxes (cbName, cbType,
 * cbValue), an EditText called edit, a TextView called empty and a ListView called list. Both
 * inflate overloads build the tree and pass it to bind. bind checks all six children in a fixed
 * order before it calls the constructor, so an instance never has a null field. If a child is
 * missing, bind throws a NullPointerException naming the first one that was absent.
 */
package com.norteren.appbuilder2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norteren.appbuilder2.R;

public final class SearchDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbName;

  @NonNull
  public final CheckBox cbType;

  @NonNull
  public final CheckBox cbValue;

  @NonNull
  public final EditText edit;

  @NonNull
  public final TextView empty;

  @NonNull
  public final ListView list;

  private SearchDialogBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbName,
      @NonNull CheckBox cbType, @NonNull CheckBox cbValue, @NonNull EditText edit,
      @NonNull TextView empty, @NonNull ListView list) {
    this.rootView = rootView;
    this.cbName = cbName;
    this.cbType = cbType;
    this.cbValue = cbValue;
    this.edit = edit;
    this.empty = empty;
    this.list = list;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no parent layout params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params here; the addView step below attaches the root, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.search_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookup order is cbName, cbType, cbValue, edit, empty, list, and id is reassigned before each
    // one. Example: if the three checkboxes and edit are found but empty is missing, the break
    // leaves id as R.id.empty, the message names empty, and list is never searched.
    missingId: {
      id = R.id.cbName;
      CheckBox cbName = ViewBindings.findChildViewById(rootView, id);
      if (cbName == null) {
        break missingId;
      }

      id = R.id.cbType;
      CheckBox cbType = ViewBindings.findChildViewById(rootView, id);
      if (cbType == null) {
        break missingId;
      }

      id = R.id.cbValue;
      CheckBox cbValue = ViewBindings.findChildViewById(rootView, id);
      if (cbValue == null) {
        break missingId;
      }

      id = R.id.edit;
      EditText edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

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

      // The cast assumes the root is a LinearLayout; a root of another type throws
      // ClassCastException here.
      return new SearchDialogBinding((LinearLayout) rootView, cbName, cbType, cbValue, edit, empty,
          list);
    }
    // Reached only through a break; the resource name turns the numeric id into a readable
    // identifier for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
