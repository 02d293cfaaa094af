/*
 * Binds the vcs_file_list_item layout: a LinearLayout root with one required filename TextView.
 * bind looks that child up and returns a binding only if it exists. If it does not, bind throws
 * with the id's resource name. Both inflate overloads go through bind.
 */
package com.norteren.appbuilder2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norteren.appbuilder2.R;

public final class VcsFileListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView filename;

  private VcsFileListItemBinding(@NonNull LinearLayout rootView, @NonNull TextView filename) {
    this.rootView = rootView;
    this.filename = filename;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VcsFileListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VcsFileListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so that attachToParent alone decides adding. A null parent with that flag
    // set throws in addView.
    View root = inflater.inflate(R.layout.vcs_file_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VcsFileListItemBinding bind(@NonNull View rootView) {
    // With a single lookup, id can only hold R.id.filename when the error path runs.
    int id;
    missingId: {
      id = R.id.filename;
      // A null result here means no view under rootView has the filename id, and it triggers the
      // break.
      TextView filename = ViewBindings.findChildViewById(rootView, R.id.filename);
      if (filename == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after filename is found. Any other root type throws
      // ClassCastException.
      return new VcsFileListItemBinding((LinearLayout) rootView, filename);
    }
    // Example: a root without a filename view produces a message ending in a name of the form
    // package:id/filename.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
