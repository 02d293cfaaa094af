/*
 * Binds the support_msg layout: a LinearLayout root with two image views, two nested LinearLayouts
 * and three text views. inflate builds the tree, then bind resolves all seven children by id in
 * declaration order and constructs the binding only when every lookup returns a view. The first
 * absent view ends binding with a NullPointerException naming its resource, so callers can rely on
 * every public field being non-null.
 */
package com.norteren.appbuilder2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norteren.appbuilder2.R;

public final class SupportMsgBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView image;

  @NonNull
  public final LinearLayout message;

  @NonNull
  public final LinearLayout messageWrap;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView timeLeft;

  @NonNull
  public final TextView timeRight;

  private SupportMsgBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull ImageView image, @NonNull LinearLayout message, @NonNull LinearLayout messageWrap,
      @NonNull TextView text, @NonNull TextView timeLeft, @NonNull TextView timeRight) {
    this.rootView = rootView;
    this.icon = icon;
    this.image = image;
    this.message = message;
    this.messageWrap = messageWrap;
    this.text = text;
    this.timeLeft = timeLeft;
    this.timeRight = timeRight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SupportMsgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SupportMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives parent only to build layout params; addView attaches afterwards when
    // attachToParent is true, so parent may be null only with false.
    View root = inflater.inflate(R.layout.support_msg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SupportMsgBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves the block labeled missingId at the first null lookup. Because id is
    // reassigned before every lookup, a layout missing both messageWrap and timeRight reports
    // messageWrap, the earlier of the two.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.message;
      LinearLayout message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.messageWrap;
      LinearLayout messageWrap = ViewBindings.findChildViewById(rootView, id);
      if (messageWrap == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.timeLeft;
      TextView timeLeft = ViewBindings.findChildViewById(rootView, id);
      if (timeLeft == null) {
        break missingId;
      }

      id = R.id.timeRight;
      TextView timeRight = ViewBindings.findChildViewById(rootView, id);
      if (timeRight == null) {
        break missingId;
      }

      // Reached only after all seven views are found; the root must be a LinearLayout or this cast
      // throws ClassCastException.
      return new SupportMsgBinding((LinearLayout) rootView, icon, image, message, messageWrap, text,
          timeLeft, timeRight);
    }
    // getResourceName turns the integer id into its full resource name for the message, and it is
    // called only on this failure path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
