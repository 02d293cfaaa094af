/*
 * Binds a suggestion row whose binding exposes no child views, only its RelativeLayout root, so
 * the binding carries nothing beyond getRoot.
 */
package com.norteren.appbuilder2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norteren.appbuilder2.R;

public final class SuggestionItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private SuggestionItemBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SuggestionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SuggestionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is attached to parent only when attachToParent is true, which then requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.suggestion_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SuggestionItemBinding bind(@NonNull View rootView) {
    // No lookups follow, so this check is the only guard against a null root; a root that is not a
    // RelativeLayout fails at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new SuggestionItemBinding((RelativeLayout) rootView);
  }
}
