/*
 * Holds typed references to the views of the activity_new_res_folder layout, whose root is a
 * LinearLayout. Callers get an instance from inflate, which inflates the layout and hands its root
 * to bind, or from bind called directly on a view tree built elsewhere. bind looks up each
 * required child id in turn. It returns an instance holding all five views, or throws a
 * NullPointerException naming the first id it did not find. Every field is final and set once in
 * the private constructor, so a binding keeps referring to the same views.
 */
package com.norteren.appbuilder2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norteren.appbuilder2.R;

public final class ActivityNewResFolderBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it as the LinearLayout that bind
   * cast it to.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonDone;

  @NonNull
  public final TextView curName;

  @NonNull
  public final RadioGroup primaryGroup;

  @NonNull
  public final ScrollView secondaryHolder;

  @NonNull
  public final TextView title;

  private ActivityNewResFolderBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton buttonDone, @NonNull TextView curName,
      @NonNull RadioGroup primaryGroup, @NonNull ScrollView secondaryHolder,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.buttonDone = buttonDone;
    this.curName = curName;
    this.primaryGroup = primaryGroup;
    this.secondaryHolder = secondaryHolder;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewResFolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewResFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding the view separately makes the returned View the layout root
    // rather than the parent, so bind receives the root it expects. When attachToParent is true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_new_res_folder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewResFolderBinding bind(@NonNull View rootView) {
    // Holds the id being looked up. After a break it still identifies the missing view, and the
    // lines after the block turn it into a resource name for the message.
    int id;
    missingId: {
      id = R.id.buttonDone;
      ImageButton buttonDone = ViewBindings.findChildViewById(rootView, id);
      if (buttonDone == null) {
        break missingId;
      }

      id = R.id.curName;
      TextView curName = ViewBindings.findChildViewById(rootView, id);
      if (curName == null) {
        break missingId;
      }

      id = R.id.primaryGroup;
      RadioGroup primaryGroup = ViewBindings.findChildViewById(rootView, id);
      if (primaryGroup == null) {
        break missingId;
      }

      id = R.id.secondaryHolder;
      ScrollView secondaryHolder = ViewBindings.findChildViewById(rootView, id);
      if (secondaryHolder == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout; a root of another type passed to bind fails
      // here with ClassCastException.
      return new ActivityNewResFolderBinding((LinearLayout) rootView, buttonDone, curName,
          primaryGroup, secondaryHolder, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if no child has R.id.curName, the message reads "Missing required view with ID:
    // " followed by a name of the form package:id/curName.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
