/*
 * Binds exception_item: a LinearLayout root with four TextViews named causedBy, re, stack and
 * text. The inflate overloads build the tree unattached and add it to the parent only when asked,
 * then call bind. bind looks the children up in that order and stops at the first ID it cannot
 * find, throwing a NullPointerException that names it.
 */
package com.norteren.appbuilder2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norteren.appbuilder2.R;

public final class ExceptionItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView causedBy;

  @NonNull
  public final TextView re;

  @NonNull
  public final TextView stack;

  @NonNull
  public final TextView text;

  private ExceptionItemBinding(@NonNull LinearLayout rootView, @NonNull TextView causedBy,
      @NonNull TextView re, @NonNull TextView stack, @NonNull TextView text) {
    this.rootView = rootView;
    this.causedBy = causedBy;
    this.re = re;
    this.stack = stack;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExceptionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExceptionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.exception_item, parent, false);
    // parent may be null only when attachToParent is false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExceptionItemBinding bind(@NonNull View rootView) {
    int id;
    // A break from any lookup skips the return and falls through to the error path. If causedBy
    // and re are found but stack is missing, id is R.id.stack at exit and text is never searched.
    missingId: {
      id = R.id.causedBy;
      // The search covers views below rootView and returns null when the ID is absent.
      TextView causedBy = ViewBindings.findChildViewById(rootView, id);
      if (causedBy == null) {
        break missingId;
      }

      id = R.id.re;
      TextView re = ViewBindings.findChildViewById(rootView, id);
      if (re == null) {
        break missingId;
      }

      id = R.id.stack;
      TextView stack = ViewBindings.findChildViewById(rootView, id);
      if (stack == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // Requires the layout root to be a LinearLayout, otherwise ClassCastException.
      return new ExceptionItemBinding((LinearLayout) rootView, causedBy, re, stack, text);
    }
    // id here is always the single ID whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
