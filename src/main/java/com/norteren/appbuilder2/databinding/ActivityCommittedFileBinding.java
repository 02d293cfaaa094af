/*
 * Binds the activity_committed_file layout, whose LinearLayout root holds two
 * FragmentContainerView views, fileContent and versions. inflate builds the view tree and hands it
 * to bind, which looks up both children by id and either returns a binding whose final fields
 * point at them or throws. The binding only keeps references and does not add fragments to the
 * containers.
 */
package com.norteren.appbuilder2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norteren.appbuilder2.R;

public final class ActivityCommittedFileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FragmentContainerView fileContent;

  @NonNull
  public final FragmentContainerView versions;

  private ActivityCommittedFileBinding(@NonNull LinearLayout rootView,
      @NonNull FragmentContainerView fileContent, @NonNull FragmentContainerView versions) {
    this.rootView = rootView;
    this.fileContent = fileContent;
    this.versions = versions;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCommittedFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommittedFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching gives the root layout params from that
    // parent; the addView below then attaches only when asked.
    View root = inflater.inflate(R.layout.activity_committed_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommittedFileBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.fileContent;
      FragmentContainerView fileContent = ViewBindings.findChildViewById(rootView, id);
      if (fileContent == null) {
        break missingId;
      }

      id = R.id.versions;
      FragmentContainerView versions = ViewBindings.findChildViewById(rootView, id);
      if (versions == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ActivityCommittedFileBinding((LinearLayout) rootView, fileContent, versions);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
