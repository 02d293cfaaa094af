/*
 * Binds the tree_node layout: a LinearLayout root whose children are a card LinearLayout, name,
 * type and value TextViews, a fold ImageView and a FrameLayout node holder. bind resolves the six
 * children by id in a fixed order. It builds the binding only when all of them are present. The
 * first absent one ends the search and is reported by its resource name. Both inflate overloads
 * funnel into bind, so the same checks hold for a just-inflated view and for one the caller
 * supplies.
 */
package com.norteren.appbuilder2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norteren.appbuilder2.R;

public final class TreeNodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same LinearLayout as rootView. bind fills both fields from the one root.
   */
  @NonNull
  public final LinearLayout LL1;

  @NonNull
  public final LinearLayout card;

  @NonNull
  public final TextView cardName;

  @NonNull
  public final TextView cardType;

  @NonNull
  public final TextView cardValue;

  @NonNull
  public final ImageView foldButton;

  @NonNull
  public final FrameLayout nodeViewHolder;

  private TreeNodeBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout LL1,
      @NonNull LinearLayout card, @NonNull TextView cardName, @NonNull TextView cardType,
      @NonNull TextView cardValue, @NonNull ImageView foldButton,
      @NonNull FrameLayout nodeViewHolder) {
    this.rootView = rootView;
    this.LL1 = LL1;
    this.card = card;
    this.cardName = cardName;
    this.cardType = cardType;
    this.cardValue = cardValue;
    this.foldButton = foldButton;
    this.nodeViewHolder = nodeViewHolder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TreeNodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TreeNodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so that attachToParent decides on its own. A null parent
    // with attachToParent true throws in addView.
    View root = inflater.inflate(R.layout.tree_node, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TreeNodeBinding bind(@NonNull View rootView) {
    // id is set just before each lookup. After a break it therefore holds the id of the view that
    // was missing.
    int id;
    // Leaving this labeled block by break skips the constructor and falls through to the error
    // path. Only a pass in which all six lookups succeed returns.
    missingId: {
      // The root is cast, not looked up. A root that is not a LinearLayout throws
      // ClassCastException before any child is checked.
      LinearLayout LL1 = (LinearLayout) rootView;

      id = R.id.card;
      // findChildViewById searches beneath rootView and returns null when no view carries the id.
      // The null check turns that into a break.
      LinearLayout card = ViewBindings.findChildViewById(rootView, R.id.card);
      if (card == null) {
        break missingId;
      }

      id = R.id.cardName;
      TextView cardName = ViewBindings.findChildViewById(rootView, R.id.cardName);
      if (cardName == null) {
        break missingId;
      }

      id = R.id.cardType;
      TextView cardType = ViewBindings.findChildViewById(rootView, R.id.cardType);
      if (cardType == null) {
        break missingId;
      }

      id = R.id.cardValue;
      TextView cardValue = ViewBindings.findChildViewById(rootView, R.id.cardValue);
      if (cardValue == null) {
        break missingId;
      }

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

      return new TreeNodeBinding((LinearLayout) rootView, LL1, card, cardName, cardType, cardValue,
          foldButton, nodeViewHolder);
    }
    // Example: with card and cardName found but cardType absent, id is R.id.cardType. The message
    // then ends in that id's full name, of the form package:id/cardType.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
