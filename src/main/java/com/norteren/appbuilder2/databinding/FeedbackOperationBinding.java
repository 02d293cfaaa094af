/*
 * Binds the feedback_operation layout: inflate builds the tree and passes it to bind, which looks
 * up a count TextView, two RadioButtons and a RadioGroup by ID under a LinearLayout root. The root
 * field is not looked up but is the root view itself, so root and getRoot() return the same
 * object.
 */
package com.norteren.appbuilder2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norteren.appbuilder2.R;

public final class FeedbackOperationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView count;

  @NonNull
  public final RadioButton rbAll;

  @NonNull
  public final RadioButton rbSel;

  @NonNull
  public final LinearLayout root;

  @NonNull
  public final RadioGroup which;

  private FeedbackOperationBinding(@NonNull LinearLayout rootView, @NonNull TextView count,
      @NonNull RadioButton rbAll, @NonNull RadioButton rbSel, @NonNull LinearLayout root,
      @NonNull RadioGroup which) {
    this.rootView = rootView;
    this.count = count;
    this.rbAll = rbAll;
    this.rbSel = rbSel;
    this.root = root;
    this.which = which;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackOperationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedbackOperationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false and adds the view afterwards, so a true attachToParent
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.feedback_operation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedbackOperationBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its ID to id first. The first null result breaks out with id naming that
    // view, and the lookups after it are not run.
    missingId: {
      id = R.id.count;
      TextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.rbAll;
      RadioButton rbAll = ViewBindings.findChildViewById(rootView, id);
      if (rbAll == null) {
        break missingId;
      }

      id = R.id.rbSel;
      RadioButton rbSel = ViewBindings.findChildViewById(rootView, id);
      if (rbSel == null) {
        break missingId;
      }

      // There is no lookup here because the root field reuses the root view, so this step cannot
      // trigger the missing-ID path. A root that is not a LinearLayout fails the cast.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.which;
      RadioGroup which = ViewBindings.findChildViewById(rootView, id);
      if (which == null) {
        break missingId;
      }

      return new FeedbackOperationBinding((LinearLayout) rootView, count, rbAll, rbSel, root,
          which);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
