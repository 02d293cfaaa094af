/*
 * Holds typed references to the activity_examples layout's views beneath a RelativeLayout root: a
 * ListView, a TextView, a ProgressBar and a LinearLayout. Either inflate overload builds the tree
 * and hands its root to bind. bind finds each child by id and throws NullPointerException with the
 * resource name of the first missing one.
 */
package com.norteren.appbuilder2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norteren.appbuilder2.R;

public final class ActivityExamplesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout copySection;

  @NonNull
  public final ListView main;

  @NonNull
  public final TextView message;

  @NonNull
  public final ProgressBar progress;

  /**
   * Only bind calls this, after checking every lookup, so no field can be null.
   */
  private ActivityExamplesBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout copySection, @NonNull ListView main, @NonNull TextView message,
      @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.copySection = copySection;
    this.main = main;
    this.message = message;
    this.progress = progress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExamplesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExamplesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but attachToRoot false yields the layout's own root with layout params
    // derived from parent; attachment follows only on request.
    View root = inflater.inflate(R.layout.activity_examples, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExamplesBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's id.
    int id;
    missingId: {
      // Order decides which id is reported: without copySection the message names copySection even
      // if main is also absent.
      id = R.id.copySection;
      LinearLayout copySection = ViewBindings.findChildViewById(rootView, id);
      if (copySection == null) {
        break missingId;
      }

      id = R.id.main;
      ListView main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The RelativeLayout cast throws ClassCastException if the root is another class, after all
      // four lookups have already succeeded.
      return new ActivityExamplesBinding((RelativeLayout) rootView, copySection, main, message,
          progress);
    }
    // The resource name, of the form package:id/entry, makes the exception point at the missing
    // element.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
