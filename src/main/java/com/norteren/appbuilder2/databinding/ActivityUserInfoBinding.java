/*
 * Ties the activity_user_info layout to typed fields. inflate builds the view tree and hands its
 * root to bind. bind looks up six text views by ID and either returns a binding holding them or
 * throws, naming the first view it did not find. The root must be a ScrollView, because bind casts
 * it. All fields are final and set once in the private constructor, so a binding exists only when
 * every view was found.
 */
package com.norteren.appbuilder2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norteren.appbuilder2.R;

/**
 * Binding for activity_user_info: one required text view per user field.
 */
public final class ActivityUserInfoBinding implements ViewBinding {
  /**
   * Kept private; callers reach it through getRoot, which returns it typed as ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView email;

  @NonNull
  public final TextView iid;

  @NonNull
  public final TextView orderId;

  @NonNull
  public final TextView sdk;

  @NonNull
  public final TextView userId;

  @NonNull
  public final TextView ver;

  private ActivityUserInfoBinding(@NonNull ScrollView rootView, @NonNull TextView email,
      @NonNull TextView iid, @NonNull TextView orderId, @NonNull TextView sdk,
      @NonNull TextView userId, @NonNull TextView ver) {
    this.rootView = rootView;
    this.email = email;
    this.iid = iid;
    this.orderId = orderId;
    this.sdk = sdk;
    this.userId = userId;
    this.ver = ver;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false and adds the root by hand afterwards. With true,
    // the inflater would return the parent instead of the layout root, and bind needs the layout
    // root.
    View root = inflater.inflate(R.layout.activity_user_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserInfoBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves id naming the missing
    // view. The lookup order decides which view is reported when several are absent.
    missingId: {
      id = R.id.email;
      TextView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.iid;
      TextView iid = ViewBindings.findChildViewById(rootView, id);
      if (iid == null) {
        break missingId;
      }

      id = R.id.orderId;
      TextView orderId = ViewBindings.findChildViewById(rootView, id);
      if (orderId == null) {
        break missingId;
      }

      id = R.id.sdk;
      TextView sdk = ViewBindings.findChildViewById(rootView, id);
      if (sdk == null) {
        break missingId;
      }

      id = R.id.userId;
      TextView userId = ViewBindings.findChildViewById(rootView, id);
      if (userId == null) {
        break missingId;
      }

      id = R.id.ver;
      TextView ver = ViewBindings.findChildViewById(rootView, id);
      if (ver == null) {
        break missingId;
      }

      return new ActivityUserInfoBinding((ScrollView) rootView, email, iid, orderId, sdk, userId,
          ver);
    }
    // Reached only via break, with id naming the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
