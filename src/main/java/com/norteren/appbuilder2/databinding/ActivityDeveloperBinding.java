/*
 * Binds the activity_developer layout: a LinearLayout root with two Buttons, an ImageButton, two
 * ListViews and a TextView. bind looks up the six views by id in field order, stopping at the
 * first one absent, and builds the binding through the private constructor only when all are
 * present. Callers receive the views as public final fields; setting adapters on the lists or
 * listeners on the buttons is left to them.
 */
package com.norteren.appbuilder2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norteren.appbuilder2.R;

public final class ActivityDeveloperBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button all;

  @NonNull
  public final ImageButton buttonCreate;

  @NonNull
  public final Button chats;

  @NonNull
  public final ListView messages;

  @NonNull
  public final ListView servers;

  @NonNull
  public final TextView title;

  /**
   * All six child references and the root are stored as given; the class has no setters, so they
   * stay fixed for the binding's life.
   */
  private ActivityDeveloperBinding(@NonNull LinearLayout rootView, @NonNull Button all,
      @NonNull ImageButton buttonCreate, @NonNull Button chats, @NonNull ListView messages,
      @NonNull ListView servers, @NonNull TextView title) {
    this.rootView = rootView;
    this.all = all;
    this.buttonCreate = buttonCreate;
    this.chats = chats;
    this.messages = messages;
    this.servers = servers;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeveloperBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent, so the root is neither attached nor given parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeveloperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_developer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeveloperBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // For example, a layout with every view except servers and title passes four lookups and
    // reports servers, the fifth one checked.
    missingId: {
      id = R.id.all;
      Button all = ViewBindings.findChildViewById(rootView, id);
      if (all == null) {
        break missingId;
      }

      id = R.id.buttonCreate;
      ImageButton buttonCreate = ViewBindings.findChildViewById(rootView, id);
      if (buttonCreate == null) {
        break missingId;
      }

      id = R.id.chats;
      Button chats = ViewBindings.findChildViewById(rootView, id);
      if (chats == null) {
        break missingId;
      }

      id = R.id.messages;
      ListView messages = ViewBindings.findChildViewById(rootView, id);
      if (messages == null) {
        break missingId;
      }

      id = R.id.servers;
      ListView servers = ViewBindings.findChildViewById(rootView, id);
      if (servers == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ActivityDeveloperBinding((LinearLayout) rootView, all, buttonCreate, chats,
          messages, servers, title);
    }
    // getResourceName turns the failing int id into a readable name, so the message shows
    // something like package:id/messages rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
