/*
 * Binds gcloud_activity, whose only view is an AdvancedWebView used as the root. The web field and
 * getRoot return that same instance, and binding needs no id lookup.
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

public final class GcloudActivityBinding implements ViewBinding {
  @NonNull
  private final AdvancedWebView rootView;

  /**
   * This is the same object as rootView, taken from one cast in bind.
   */
  @NonNull
  public final AdvancedWebView web;

  private GcloudActivityBinding(@NonNull AdvancedWebView rootView, @NonNull AdvancedWebView web) {
    this.rootView = rootView;
    this.web = web;
  }

  @Override
  @NonNull
  public AdvancedWebView getRoot() {
    return rootView;
  }

  @NonNull
  public static GcloudActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GcloudActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attaching happens below when requested, and parent must
    // then not be null.
    View root = inflater.inflate(R.layout.gcloud_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GcloudActivityBinding bind(@NonNull View rootView) {
    // Stops a null root before it reaches the casts, which would otherwise let null into both
    // fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is not an AdvancedWebView.
    AdvancedWebView web = (AdvancedWebView) rootView;

    return new GcloudActivityBinding((AdvancedWebView) rootView, web);
  }
}
