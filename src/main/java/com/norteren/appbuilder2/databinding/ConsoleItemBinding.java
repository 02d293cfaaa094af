/*
 * Resolves the five TextViews of a console_item layout under a LinearLayout root and keeps them as
 * public fields. The inflate overloads build the view tree unattached, add it to the parent only
 * when asked, and pass the root to bind. bind can also be called on an already inflated view.
 * Lookups run in a fixed order and stop at the first ID that is not found, which then names the
 * failure.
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

public final class ConsoleItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView code;

  @NonNull
  public final TextView consoleName;

  @NonNull
  public final TextView entryType;

  @NonNull
  public final TextView stack;

  @NonNull
  public final TextView text;

  private ConsoleItemBinding(@NonNull LinearLayout rootView, @NonNull TextView code,
      @NonNull TextView consoleName, @NonNull TextView entryType, @NonNull TextView stack,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.code = code;
    this.consoleName = consoleName;
    this.entryType = entryType;
    this.stack = stack;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConsoleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConsoleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.console_item, parent, false);
    // parent must be non-null here or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConsoleItemBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so after a break it still names the view that was not found.
    int id;
    // Any failed lookup breaks out of this labeled block to the error path below, and the return
    // inside is reached only when all five views exist. If code and consoleName are found but
    // entryType is not, id still equals R.id.entryType when the block exits, and stack and text
    // are never searched.
    missingId: {
      id = R.id.code;
      // findChildViewById searches below rootView, not rootView itself, and returns null when no
      // view has the ID.
      TextView code = ViewBindings.findChildViewById(rootView, id);
      if (code == null) {
        break missingId;
      }

      id = R.id.consoleName;
      TextView consoleName = ViewBindings.findChildViewById(rootView, id);
      if (consoleName == null) {
        break missingId;
      }

      id = R.id.entryType;
      TextView entryType = ViewBindings.findChildViewById(rootView, id);
      if (entryType == null) {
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

      // The cast needs the layout root to be a LinearLayout; any other type throws
      // ClassCastException.
      return new ConsoleItemBinding((LinearLayout) rootView, code, consoleName, entryType, stack,
          text);
    }
    // getResourceName gives the full package:id/name form, so the message names the exact missing
    // ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
