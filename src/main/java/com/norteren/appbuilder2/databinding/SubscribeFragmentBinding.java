/*
 * Binds a layout whose root is itself the web view, so the binding's root and webView refer to one
 * AdvancedWebView object and bind performs no child lookups.
 */
package com.norteren.appbuilder2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norteren.ab.AdvancedWebView;
import com.norteren.appbuilder2.R;

public final class SubscribeFragmentBinding implements ViewBinding {
  @NonNull
  private final AdvancedWebView rootView;

  @NonNull
  public final AdvancedWebView webView;

  private SubscribeFragmentBinding(@NonNull AdvancedWebView rootView,
      @NonNull AdvancedWebView webView) {
    this.rootView = rootView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public AdvancedWebView getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscribeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubscribeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; addView below attaches the root only when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.subscribe_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscribeFragmentBinding bind(@NonNull View rootView) {
    // The casts below let null through without error, so this explicit check is what rejects a
    // null root; a non-null root of another type fails at the cast with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    AdvancedWebView webView = (AdvancedWebView) rootView;

    return new SubscribeFragmentBinding((AdvancedWebView) rootView, webView);
  }
}
