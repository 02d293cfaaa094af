/*
 * Binds the update_prepare layout: a ScrollView root with a required update Button and a required
 * updates TextView. bind looks up the Button first and then the TextView, and breaks out of a
 * labeled block at the first one missing. It then throws with that view's resource name. Both
 * inflate overloads pass their new view to bind.
 */
package com.norteren.appbuilder2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norteren.appbuilder2.R;

public final class UpdatePrepareBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * The Button with id R.id.update. It is distinct from the updates TextView, whose name differs
   * by one letter.
   */
  @NonNull
  public final Button update;

  @NonNull
  public final TextView updates;

  private UpdatePrepareBinding(@NonNull ScrollView rootView, @NonNull Button update,
      @NonNull TextView updates) {
    this.rootView = rootView;
    this.update = update;
    this.updates = updates;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static UpdatePrepareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpdatePrepareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false means parent only sets layout params. With attachToParent true, parent
    // must be non-null or addView throws.
    View root = inflater.inflate(R.layout.update_prepare, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpdatePrepareBinding bind(@NonNull View rootView) {
    // Records which id is being resolved, so that the error path can report it after a break.
    int id;
    missingId: {
      id = R.id.update;
      Button update = ViewBindings.findChildViewById(rootView, R.id.update);
      if (update == null) {
        break missingId;
      }

      id = R.id.updates;
      TextView updates = ViewBindings.findChildViewById(rootView, R.id.updates);
      if (updates == null) {
        break missingId;
      }

      // The ScrollView cast happens only after both children are found, and it throws
      // ClassCastException for any other root type.
      return new UpdatePrepareBinding((ScrollView) rootView, update, updates);
    }
    // Example: if update is present but updates is not, id is R.id.updates, and the exception
    // message ends in its full name, of the form package:id/updates.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
