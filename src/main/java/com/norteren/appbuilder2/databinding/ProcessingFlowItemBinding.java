/*
 * Turns the processing_flow_item layout into typed references: a LinearLayout root and three
 * FrameLayout holders named contentHolder, detailHolder and iconHolder. Both inflate overloads
 * build the view tree and pass it to bind, and bind can also be called on a tree inflated
 * elsewhere. bind finds every holder before it calls the constructor, so an instance never has a
 * null field. If a holder is missing, bind throws a NullPointerException that names that view's
 * resource.
 */
package com.norteren.appbuilder2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norteren.appbuilder2.R;

public final class ProcessingFlowItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout contentHolder;

  @NonNull
  public final FrameLayout detailHolder;

  @NonNull
  public final FrameLayout iconHolder;

  private ProcessingFlowItemBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout contentHolder, @NonNull FrameLayout detailHolder,
      @NonNull FrameLayout iconHolder) {
    this.rootView = rootView;
    this.contentHolder = contentHolder;
    this.detailHolder = detailHolder;
    this.iconHolder = iconHolder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProcessingFlowItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProcessingFlowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so that it can create layout params for the root;
    // attaching happens in the next step, so passing attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.processing_flow_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProcessingFlowItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id first, so after a break, id names the first view that was not
    // found. Example: if contentHolder is found but detailHolder is not, the message names
    // detailHolder and iconHolder is never searched.
    missingId: {
      id = R.id.contentHolder;
      FrameLayout contentHolder = ViewBindings.findChildViewById(rootView, id);
      if (contentHolder == null) {
        break missingId;
      }

      id = R.id.detailHolder;
      FrameLayout detailHolder = ViewBindings.findChildViewById(rootView, id);
      if (detailHolder == null) {
        break missingId;
      }

      id = R.id.iconHolder;
      FrameLayout iconHolder = ViewBindings.findChildViewById(rootView, id);
      if (iconHolder == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ProcessingFlowItemBinding((LinearLayout) rootView, contentHolder, detailHolder,
          iconHolder);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
