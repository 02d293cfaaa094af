/*
 * Binds the activity_rename layout, a ScrollView root containing a Button and an EditText.
 * Instances come from inflate, which inflates the layout and then calls bind, or from bind on an
 * existing tree. bind looks up buttonDone before editor and throws a NullPointerException naming
 * the first one that is absent.
 */
package com.norteren.appbuilder2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norteren.appbuilder2.R;

public final class ActivityRenameBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button buttonDone;

  @NonNull
  public final EditText editor;

  private ActivityRenameBinding(@NonNull ScrollView rootView, @NonNull Button buttonDone,
      @NonNull EditText editor) {
    this.rootView = rootView;
    this.buttonDone = buttonDone;
    this.editor = editor;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRenameBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, leaving the placement of getRoot() to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRenameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_rename, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRenameBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.buttonDone;
      Button buttonDone = ViewBindings.findChildViewById(rootView, id);
      if (buttonDone == null) {
        break missingId;
      }

      id = R.id.editor;
      EditText editor = ViewBindings.findChildViewById(rootView, id);
      if (editor == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root given to bind is not a ScrollView.
      return new ActivityRenameBinding((ScrollView) rootView, buttonDone, editor);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
