/*
 * Binds the tree_node_layout layout: a LinearLayout root with a fold ImageView and a FrameLayout
 * node holder as required children. bind looks up the two children in order, and returns a binding
 * only if both are found. Otherwise it throws with the name of the first missing id. The inflate
 * overloads delegate to bind.
 */
package com.norteren.appbuilder2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norteren.appbuilder2.R;

public final class TreeNodeLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView foldButton;

  @NonNull
  public final FrameLayout nodeViewHolder;

  private TreeNodeLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView foldButton,
      @NonNull FrameLayout nodeViewHolder) {
    this.rootView = rootView;
    this.foldButton = foldButton;
    this.nodeViewHolder = nodeViewHolder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TreeNodeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TreeNodeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params during inflation. Adding to it is controlled by
    // attachToParent.
    View root = inflater.inflate(R.layout.tree_node_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TreeNodeLayoutBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up, so that the error after the labeled block can name the
    // missing view.
    int id;
    missingId: {
      // foldButton is checked first. If it and nodeViewHolder are both absent, the error names
      // foldButton.
      id = R.id.foldButton;
      ImageView foldButton = ViewBindings.findChildViewById(rootView, R.id.foldButton);
      if (foldButton == null) {
        break missingId;
      }

      id = R.id.nodeViewHolder;
      FrameLayout nodeViewHolder = ViewBindings.findChildViewById(rootView, R.id.nodeViewHolder);
      if (nodeViewHolder == null) {
        break missingId;
      }

      // The root is cast only after both children are found. A non-LinearLayout root with both
      // children present therefore throws ClassCastException here.
      return new TreeNodeLayoutBinding((LinearLayout) rootView, foldButton, nodeViewHolder);
    }
    // Example: with foldButton present and nodeViewHolder absent, id is R.id.nodeViewHolder, and
    // the message ends in its full name, such as package:id/nodeViewHolder.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
