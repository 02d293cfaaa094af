/*
 * Binds the feedback_button_panel layout: a ConstraintLayout root holding a Flow named
 * appButtonBar and four ImageButtons for delete, help, share and stream. The inflate overloads
 * inflate without attaching, add the root to the parent only when asked, and pass it to bind. bind
 * resolves the five children in that order and throws a NullPointerException that names the first
 * ID it cannot find.
 */
package com.norteren.appbuilder2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norteren.appbuilder2.R;

public final class FeedbackButtonPanelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Flow appButtonBar;

  @NonNull
  public final ImageButton buttonDelete;

  @NonNull
  public final ImageButton buttonHelp;

  @NonNull
  public final ImageButton buttonShare;

  @NonNull
  public final ImageButton buttonStream;

  private FeedbackButtonPanelBinding(@NonNull ConstraintLayout rootView,
      @NonNull Flow appButtonBar, @NonNull ImageButton buttonDelete,
      @NonNull ImageButton buttonHelp, @NonNull ImageButton buttonShare,
      @NonNull ImageButton buttonStream) {
    this.rootView = rootView;
    this.appButtonBar = appButtonBar;
    this.buttonDelete = buttonDelete;
    this.buttonHelp = buttonHelp;
    this.buttonShare = buttonShare;
    this.buttonStream = buttonStream;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackButtonPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedbackButtonPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.feedback_button_panel, parent, false);
    if (attachToParent) {
      // parent must be non-null here, or addView throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedbackButtonPanelBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves it on the failed view. If appButtonBar and
    // buttonDelete exist but buttonHelp does not, the message ends in id/buttonHelp, and
    // buttonShare and buttonStream are never searched.
    missingId: {
      id = R.id.appButtonBar;
      // Flow is a ConstraintLayout helper but is still a View with its own ID, so it is found the
      // same way as the buttons.
      Flow appButtonBar = ViewBindings.findChildViewById(rootView, id);
      if (appButtonBar == null) {
        break missingId;
      }

      id = R.id.buttonDelete;
      // The result is cast to ImageButton on assignment, so a view with this ID of another type
      // throws ClassCastException rather than taking the missing-ID path.
      ImageButton buttonDelete = ViewBindings.findChildViewById(rootView, id);
      if (buttonDelete == null) {
        break missingId;
      }

      id = R.id.buttonHelp;
      ImageButton buttonHelp = ViewBindings.findChildViewById(rootView, id);
      if (buttonHelp == null) {
        break missingId;
      }

      id = R.id.buttonShare;
      ImageButton buttonShare = ViewBindings.findChildViewById(rootView, id);
      if (buttonShare == null) {
        break missingId;
      }

      id = R.id.buttonStream;
      ImageButton buttonStream = ViewBindings.findChildViewById(rootView, id);
      if (buttonStream == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new FeedbackButtonPanelBinding((ConstraintLayout) rootView, appButtonBar,
          buttonDelete, buttonHelp, buttonShare, buttonStream);
    }
    // Gives the full package:id/name form of the ID that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
