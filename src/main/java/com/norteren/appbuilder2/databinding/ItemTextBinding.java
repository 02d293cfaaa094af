/*
 * Binds item_text, a layout consisting of one TextView that is both the root and the text field.
 */
package com.norteren.appbuilder2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norteren.appbuilder2.R;

public final class ItemTextBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * This is the same instance as rootView, assigned from one cast in bind.
   */
  @NonNull
  public final TextView text;

  private ItemTextBinding(@NonNull TextView rootView, @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides the root's layout params; attaching happens below and then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTextBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass the casts and leave both getRoot and text null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child search is done, because the root is the text view; a root of another type throws
    // ClassCastException.
    TextView text = (TextView) rootView;

    return new ItemTextBinding((TextView) rootView, text);
  }
}
