/*
 * Binds the activity_view_keystore layout: a ScrollView root holding four ImageButtons and four
 * EditTexts, all of them required. Callers get the binding from inflate or from bind on an
 * existing view. bind looks the children up one by one, and the first one absent ends the search
 * with a NullPointerException naming its id. No half-filled binding is ever built. The fields are
 * final and the views are never replaced after construction.
 */
package com.norteren.appbuilder2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norteren.appbuilder2.R;

public final class ActivityViewKeystoreBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageButton copyMD5;

  @NonNull
  public final ImageButton copyPass;

  @NonNull
  public final ImageButton copySHA1;

  @NonNull
  public final ImageButton copySHA256;

  @NonNull
  public final EditText md5;

  @NonNull
  public final EditText pass;

  @NonNull
  public final EditText sha1;

  @NonNull
  public final EditText sha256;

  private ActivityViewKeystoreBinding(@NonNull ScrollView rootView, @NonNull ImageButton copyMD5,
      @NonNull ImageButton copyPass, @NonNull ImageButton copySHA1, @NonNull ImageButton copySHA256,
      @NonNull EditText md5, @NonNull EditText pass, @NonNull EditText sha1,
      @NonNull EditText sha256) {
    this.rootView = rootView;
    this.copyMD5 = copyMD5;
    this.copyPass = copyPass;
    this.copySHA1 = copySHA1;
    this.copySHA256 = copySHA256;
    this.md5 = md5;
    this.pass = pass;
    this.sha1 = sha1;
    this.sha256 = sha256;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityViewKeystoreBinding inflate(@NonNull LayoutInflater inflater) {
    // The null parent means the root's XML layout params are dropped, and the root stays detached
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityViewKeystoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With the attach flag false, inflate returns the ScrollView itself and not the parent, which
    // bind needs for its root cast; the parent still supplies layout params.
    View root = inflater.inflate(R.layout.activity_view_keystore, parent, false);
    // The parent must be non-null when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityViewKeystoreBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so when a break leaves this block, id already names the view
    // that came back null. The order of the lookups decides which id gets reported: if both
    // copyPass and sha1 are absent, copyPass is the one named.
    missingId: {
      id = R.id.copyMD5;
      ImageButton copyMD5 = ViewBindings.findChildViewById(rootView, id);
      if (copyMD5 == null) {
        break missingId;
      }

      id = R.id.copyPass;
      ImageButton copyPass = ViewBindings.findChildViewById(rootView, id);
      if (copyPass == null) {
        break missingId;
      }

      id = R.id.copySHA1;
      ImageButton copySHA1 = ViewBindings.findChildViewById(rootView, id);
      if (copySHA1 == null) {
        break missingId;
      }

      id = R.id.copySHA256;
      ImageButton copySHA256 = ViewBindings.findChildViewById(rootView, id);
      if (copySHA256 == null) {
        break missingId;
      }

      id = R.id.md5;
      EditText md5 = ViewBindings.findChildViewById(rootView, id);
      if (md5 == null) {
        break missingId;
      }

      id = R.id.pass;
      EditText pass = ViewBindings.findChildViewById(rootView, id);
      if (pass == null) {
        break missingId;
      }

      id = R.id.sha1;
      EditText sha1 = ViewBindings.findChildViewById(rootView, id);
      if (sha1 == null) {
        break missingId;
      }

      id = R.id.sha256;
      EditText sha256 = ViewBindings.findChildViewById(rootView, id);
      if (sha256 == null) {
        break missingId;
      }

      // Only reached once all eight lookups have succeeded; a root that is not a ScrollView fails
      // the cast with ClassCastException.
      return new ActivityViewKeystoreBinding((ScrollView) rootView, copyMD5, copyPass, copySHA1,
          copySHA256, md5, pass, sha1, sha256);
    }
    // getResourceName gives the full "package:type/entry" form, e.g.
    // "com.norteren.appbuilder2:id/copyMD5".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
