/*
 * Binds the activity_remove layout, whose ScrollView root must contain a ShapeableImageView from
 * the Material Components library, a TextView, an EditText and a Button. inflate inflates the
 * layout and delegates to bind. bind checks appIcon, appName, protection and remove in that order.
 * It returns a binding only when all four exist; otherwise it throws a NullPointerException naming
 * the first missing id.
 */
package com.norteren.appbuilder2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.norteren.appbuilder2.R;

public final class ActivityRemoveBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Declared as ShapeableImageView, so the view with this id must be that class or a subclass, or
   * assigning the lookup result in bind fails with ClassCastException.
   */
  @NonNull
  public final ShapeableImageView appIcon;

  @NonNull
  public final TextView appName;

  @NonNull
  public final EditText protection;

  @NonNull
  public final Button remove;

  private ActivityRemoveBinding(@NonNull ScrollView rootView,
      @NonNull ShapeableImageView appIcon, @NonNull TextView appName, @NonNull EditText protection,
      @NonNull Button remove) {
    this.rootView = rootView;
    this.appIcon = appIcon;
    this.appName = appName;
    this.protection = protection;
    this.remove = remove;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRemoveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRemoveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached during inflation. addView below does the attaching, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_remove, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRemoveBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.appIcon;
      ShapeableImageView appIcon = ViewBindings.findChildViewById(rootView, id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.appName;
      TextView appName = ViewBindings.findChildViewById(rootView, id);
      if (appName == null) {
        break missingId;
      }

      id = R.id.protection;
      EditText protection = ViewBindings.findChildViewById(rootView, id);
      if (protection == null) {
        break missingId;
      }

      id = R.id.remove;
      Button remove = ViewBindings.findChildViewById(rootView, id);
      if (remove == null) {
        break missingId;
      }

      return new ActivityRemoveBinding((ScrollView) rootView, appIcon, appName, protection,
          remove);
    }
    // Reached only through a break, when id holds the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
