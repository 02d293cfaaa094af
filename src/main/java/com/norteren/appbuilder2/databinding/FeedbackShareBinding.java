/*
 * Binds the feedback_share layout, whose root is a RadioGroup. bind takes the root as the format
 * group and looks up the CSV and JSON RadioButtons inside it, failing if either is absent.
 */
package com.norteren.appbuilder2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norteren.appbuilder2.R;

public final class FeedbackShareBinding implements ViewBinding {
  @NonNull
  private final RadioGroup rootView;

  @NonNull
  public final RadioGroup format;

  @NonNull
  public final RadioButton rbCsv;

  @NonNull
  public final RadioButton rbJson;

  private FeedbackShareBinding(@NonNull RadioGroup rootView, @NonNull RadioGroup format,
      @NonNull RadioButton rbCsv, @NonNull RadioButton rbJson) {
    this.rootView = rootView;
    this.format = format;
    this.rbCsv = rbCsv;
    this.rbJson = rbJson;
  }

  @Override
  @NonNull
  public RadioGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedbackShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout parameters here. Attaching happens through
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.feedback_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedbackShareBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // format is the root cast to RadioGroup, so format and getRoot() return the same view. A
      // root of any other type throws ClassCastException before any lookup.
      RadioGroup format = (RadioGroup) rootView;

      // id is first set here, so any break reports rbCsv or rbJson, the only two views looked up.
      id = R.id.rbCsv;
      RadioButton rbCsv = ViewBindings.findChildViewById(rootView, id);
      if (rbCsv == null) {
        break missingId;
      }

      id = R.id.rbJson;
      RadioButton rbJson = ViewBindings.findChildViewById(rootView, id);
      if (rbJson == null) {
        break missingId;
      }

      return new FeedbackShareBinding((RadioGroup) rootView, format, rbCsv, rbJson);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
