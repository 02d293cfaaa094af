/*
 * Holds typed references to the views of one inflated search-result row so callers skip repeated
 * lookups. Each inflate overload builds the view tree and hands it to bind. bind finds every
 * required child by id and checks each for null, and only then calls the private constructor, so a
 * returned binding has all six view fields set. The first required view that is not found stops
 * binding with a NullPointerException naming that id's resource.
 */
package com.norteren.appbuilder2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norteren.appbuilder2.R;

public final class SearchResultItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout card;

  @NonNull
  public final TextView cardName;

  @NonNull
  public final TextView cardType;

  @NonNull
  public final TextView cardValue;

  @NonNull
  public final LinearLayout item;

  @NonNull
  public final FrameLayout nodeViewHolder;

  private SearchResultItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout card,
      @NonNull TextView cardName, @NonNull TextView cardType, @NonNull TextView cardValue,
      @NonNull LinearLayout item, @NonNull FrameLayout nodeViewHolder) {
    this.rootView = rootView;
    this.card = card;
    this.cardName = cardName;
    this.cardType = cardType;
    this.cardValue = cardValue;
    // item holds the same LinearLayout object as rootView, because bind passes the root for both,
    // so changes through either reference affect one view.
    this.item = item;
    this.nodeViewHolder = nodeViewHolder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchResultItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's own layout attributes get no layout params from a container;
    // use the three-argument form when the row goes inside a ViewGroup.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchResultItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach set to false lets the inflater build the root's layout
    // params from parent without adding it; addView attaches only on request, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.search_result_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchResultItemBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so a break leaves it holding the first id that was not
    // found, and the code after the block turns that id into the error message.
    missingId: {
      id = R.id.card;
      LinearLayout card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.cardName;
      TextView cardName = ViewBindings.findChildViewById(rootView, id);
      if (cardName == null) {
        break missingId;
      }

      id = R.id.cardType;
      TextView cardType = ViewBindings.findChildViewById(rootView, id);
      if (cardType == null) {
        break missingId;
      }

      id = R.id.cardValue;
      TextView cardValue = ViewBindings.findChildViewById(rootView, id);
      if (cardValue == null) {
        break missingId;
      }

      // The root itself serves as item, so this step needs no lookup and cannot break; a root that
      // is not a LinearLayout fails here with a ClassCastException.
      LinearLayout item = (LinearLayout) rootView;

      id = R.id.nodeViewHolder;
      FrameLayout nodeViewHolder = ViewBindings.findChildViewById(rootView, id);
      if (nodeViewHolder == null) {
        break missingId;
      }

      return new SearchResultItemBinding((LinearLayout) rootView, card, cardName, cardType,
          cardValue, item, nodeViewHolder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
