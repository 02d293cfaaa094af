/*
 * Binds inform_dialog, a LinearLayout holding a message TextView and a doNotShowAgain CheckBox.
 * Inflation calls bind, which finds the checkbox and then the message by id. If a view is missing,
 * binding stops with a NullPointerException naming its resource; otherwise the private constructor
 * stores both views.
 */
package com.norteren.appbuilder2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norteren.appbuilder2.R;

public final class InformDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox doNotShowAgain;

  @NonNull
  public final TextView message;

  private InformDialogBinding(@NonNull LinearLayout rootView, @NonNull CheckBox doNotShowAgain,
      @NonNull TextView message) {
    this.rootView = rootView;
    this.doNotShowAgain = doNotShowAgain;
    this.message = message;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InformDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InformDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given for the root's layout params only; attaching is explicit below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.inform_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InformDialogBinding bind(@NonNull View rootView) {
    // Keeps the id being searched, so that after a break the throw can name the missing view.
    int id;
    missingId: {
      // doNotShowAgain is checked before message, so when both are absent only doNotShowAgain is
      // reported.
      id = R.id.doNotShowAgain;
      CheckBox doNotShowAgain = ViewBindings.findChildViewById(rootView, id);
      if (doNotShowAgain == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // Reached only when both lookups succeed; the cast requires the root to be a LinearLayout.
      return new InformDialogBinding((LinearLayout) rootView, doNotShowAgain, message);
    }
    // Resolves the numeric id to its resource name through rootView's Resources so the exception
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
