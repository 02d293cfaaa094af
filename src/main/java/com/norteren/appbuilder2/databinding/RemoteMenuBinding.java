/*
 * Binds the remote_menu layout: a ScrollView root and three LinearLayout containers called
 * featureItems, logItems and remoteOp. Both inflate paths finish in bind. bind resolves the
 * containers one by one and constructs the instance only after all three are found. If one is
 * missing, bind throws a NullPointerException carrying that container's resource name.
 */
package com.norteren.appbuilder2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norteren.appbuilder2.R;

public final class RemoteMenuBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout featureItems;

  @NonNull
  public final LinearLayout logItems;

  @NonNull
  public final LinearLayout remoteOp;

  private RemoteMenuBinding(@NonNull ScrollView rootView, @NonNull LinearLayout featureItems,
      @NonNull LinearLayout logItems, @NonNull LinearLayout remoteOp) {
    this.rootView = rootView;
    this.featureItems = featureItems;
    this.logItems = logItems;
    this.remoteOp = remoteOp;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static RemoteMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RemoteMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, since addView is called on it rather than
    // letting the inflater attach.
    View root = inflater.inflate(R.layout.remote_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RemoteMenuBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the most recent lookup, so the message names the first absent container; for
    // example, if only remoteOp is missing, featureItems and logItems are found and the error
    // names remoteOp.
    missingId: {
      id = R.id.featureItems;
      LinearLayout featureItems = ViewBindings.findChildViewById(rootView, id);
      if (featureItems == null) {
        break missingId;
      }

      id = R.id.logItems;
      LinearLayout logItems = ViewBindings.findChildViewById(rootView, id);
      if (logItems == null) {
        break missingId;
      }

      id = R.id.remoteOp;
      LinearLayout remoteOp = ViewBindings.findChildViewById(rootView, id);
      if (remoteOp == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ScrollView.
      return new RemoteMenuBinding((ScrollView) rootView, featureItems, logItems, remoteOp);
    }
    // Only a break reaches this line; the id is turned into a full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
