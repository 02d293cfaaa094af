/*
 * Binds the vc_status layout: a ScrollView root with three WrapHeightListViews and three
 * TextViews, paired by name as modified, new and removed. bind resolves the six children in a
 * fixed order. It is not the same order as the pairs: the three lists and TextViews run
 * modifiedList, newList, noModified, noNew, noRemoved, removedList. Each missing child breaks out
 * of the labeled block. The error then names the first missing id, and a binding is returned only
 * when all six are found.
 */
package com.norteren.appbuilder2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.ui.WrapHeightListView;

public final class VcStatusBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Typed as the project's WrapHeightListView, not a plain ListView. The lookup result is assigned
   * to that type.
   */
  @NonNull
  public final WrapHeightListView modifiedList;

  @NonNull
  public final WrapHeightListView newList;

  @NonNull
  public final TextView noModified;

  @NonNull
  public final TextView noNew;

  @NonNull
  public final TextView noRemoved;

  @NonNull
  public final WrapHeightListView removedList;

  private VcStatusBinding(@NonNull ScrollView rootView, @NonNull WrapHeightListView modifiedList,
      @NonNull WrapHeightListView newList, @NonNull TextView noModified, @NonNull TextView noNew,
      @NonNull TextView noRemoved, @NonNull WrapHeightListView removedList) {
    this.rootView = rootView;
    this.modifiedList = modifiedList;
    this.newList = newList;
    this.noModified = noModified;
    this.noNew = noNew;
    this.noRemoved = noRemoved;
    this.removedList = removedList;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static VcStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VcStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. With attachToParent true it must be non-null, or addView
    // throws.
    View root = inflater.inflate(R.layout.vc_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VcStatusBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup, so that the error after the labeled block names the
    // missing view.
    int id;
    // Every break from this block skips the constructor. Only a pass that finds all six children
    // reaches the return.
    missingId: {
      id = R.id.modifiedList;
      // findChildViewById returns null when no view under rootView has this id. That null becomes
      // a break below.
      WrapHeightListView modifiedList = ViewBindings.findChildViewById(rootView, R.id.modifiedList);
      if (modifiedList == null) {
        break missingId;
      }

      id = R.id.newList;
      WrapHeightListView newList = ViewBindings.findChildViewById(rootView, R.id.newList);
      if (newList == null) {
        break missingId;
      }

      id = R.id.noModified;
      TextView noModified = ViewBindings.findChildViewById(rootView, R.id.noModified);
      if (noModified == null) {
        break missingId;
      }

      id = R.id.noNew;
      TextView noNew = ViewBindings.findChildViewById(rootView, R.id.noNew);
      if (noNew == null) {
        break missingId;
      }

      id = R.id.noRemoved;
      TextView noRemoved = ViewBindings.findChildViewById(rootView, R.id.noRemoved);
      if (noRemoved == null) {
        break missingId;
      }

      // removedList is looked up last. If it is absent while noRemoved is present, the error names
      // removedList.
      id = R.id.removedList;
      WrapHeightListView removedList = ViewBindings.findChildViewById(rootView, R.id.removedList);
      if (removedList == null) {
        break missingId;
      }

      // The ScrollView cast runs only after every child is found. A root of another type throws
      // ClassCastException here.
      return new VcStatusBinding((ScrollView) rootView, modifiedList, newList, noModified, noNew,
          noRemoved, removedList);
    }
    // Example: modifiedList and newList found but noModified missing leaves id at R.id.noModified.
    // The message ends in that full name, and the later three lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
