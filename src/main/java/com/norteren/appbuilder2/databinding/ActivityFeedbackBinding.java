/*
 * Exposes the views of the activity_feedback layout, rooted in a LinearLayout, as typed fields.
 * inflate builds the tree and passes it to bind. bind finds six children by id, takes main to be
 * the root itself, and throws NullPointerException naming the first id it cannot find. Because
 * main and the root are the same object, getRoot() and main return one view.
 */
package com.norteren.appbuilder2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norteren.appbuilder2.R;

public final class ActivityFeedbackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView list;

  @NonNull
  public final FrameLayout listPart;

  /**
   * Not a looked-up child: bind assigns the root view here, so this always refers to the same
   * object as getRoot().
   */
  @NonNull
  public final LinearLayout main;

  @NonNull
  public final LinearLayout needToSignIn;

  @NonNull
  public final TextView noMessages;

  @NonNull
  public final SwipeRefreshLayout refresh;

  @NonNull
  public final Button signIn;

  /**
   * Private and called only from bind. rootView and main receive the same object, and the order of
   * the two LinearLayout parameters main and needToSignIn matters because both share a type.
   */
  private ActivityFeedbackBinding(@NonNull LinearLayout rootView, @NonNull ListView list,
      @NonNull FrameLayout listPart, @NonNull LinearLayout main,
      @NonNull LinearLayout needToSignIn, @NonNull TextView noMessages,
      @NonNull SwipeRefreshLayout refresh, @NonNull Button signIn) {
    this.rootView = rootView;
    this.list = list;
    this.listPart = listPart;
    this.main = main;
    this.needToSignIn = needToSignIn;
    this.noMessages = noMessages;
    this.refresh = refresh;
    this.signIn = signIn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_feedback, parent, false);
    // A null parent with attachToParent true throws NullPointerException on the next line.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's id.
    int id;
    missingId: {
      id = R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.listPart;
      FrameLayout listPart = ViewBindings.findChildViewById(rootView, id);
      if (listPart == null) {
        break missingId;
      }

      // No lookup or null check for main, since it is the root itself. This cast can only fail,
      // with ClassCastException, if the root is not a LinearLayout; the same cast is repeated at
      // the constructor call.
      LinearLayout main = (LinearLayout) rootView;

      id = R.id.needToSignIn;
      LinearLayout needToSignIn = ViewBindings.findChildViewById(rootView, id);
      if (needToSignIn == null) {
        break missingId;
      }

      id = R.id.noMessages;
      TextView noMessages = ViewBindings.findChildViewById(rootView, id);
      if (noMessages == null) {
        break missingId;
      }

      id = R.id.refresh;
      SwipeRefreshLayout refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.signIn;
      Button signIn = ViewBindings.findChildViewById(rootView, id);
      if (signIn == null) {
        break missingId;
      }

      // Reached only if list, listPart, needToSignIn, noMessages, refresh and signIn were all
      // found.
      return new ActivityFeedbackBinding((LinearLayout) rootView, list, listPart, main, needToSignIn,
          noMessages, refresh, signIn);
    }
    // id holds the failed lookup's id, so the message names exactly one missing view, the first in
    // the order above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
