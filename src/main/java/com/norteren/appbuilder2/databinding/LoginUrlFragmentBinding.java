/*
 * Gives typed access to the views of login_url_fragment. inflate builds the layout and passes its
 * root to bind, which casts it to LinearLayout and finds the code field, the session text and the
 * sign-in button by ID. A binding is created only when all three are present. Otherwise bind
 * throws, naming the first missing ID in the order code, session, signIn.
 */
package com.norteren.appbuilder2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norteren.appbuilder2.R;

/**
 * Binds the session text, the sign-in button and the code field under the LinearLayout root of
 * login_url_fragment.
 */
public final class LoginUrlFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText code;

  @NonNull
  public final TextView session;

  @NonNull
  public final Button signIn;

  private LoginUrlFragmentBinding(@NonNull LinearLayout rootView, @NonNull EditText code,
      @NonNull TextView session, @NonNull Button signIn) {
    this.rootView = rootView;
    this.code = code;
    this.session = session;
    this.signIn = signIn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginUrlFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginUrlFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding the view by hand keeps root as the layout's own root, which
    // bind needs; with true the inflater would return the parent.
    View root = inflater.inflate(R.layout.login_url_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginUrlFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so the code after this block can name the view whose lookup
    // broke out.
    missingId: {
      id = R.id.code;
      EditText code = ViewBindings.findChildViewById(rootView, id);
      if (code == null) {
        break missingId;
      }

      id = R.id.session;
      TextView session = ViewBindings.findChildViewById(rootView, id);
      if (session == null) {
        break missingId;
      }

      id = R.id.signIn;
      Button signIn = ViewBindings.findChildViewById(rootView, id);
      if (signIn == null) {
        break missingId;
      }

      return new LoginUrlFragmentBinding((LinearLayout) rootView, code, session, signIn);
    }
    // getResourceName turns the numeric ID into its full package:type/name form, so the message
    // ends in something like id/signIn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
