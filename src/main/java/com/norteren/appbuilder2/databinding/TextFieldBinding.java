/*
 * Binds a layout whose root is a single TextField, exposed both through getRoot and as cardValue,
 * so both refer to the same object and bind does no child lookup.
 */
package com.norteren.appbuilder2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.ui.app.TextField;

public final class TextFieldBinding implements ViewBinding {
  @NonNull
  private final TextField rootView;

  @NonNull
  public final TextField cardValue;

  private TextFieldBinding(@NonNull TextField rootView, @NonNull TextField cardValue) {
    this.rootView = rootView;
    this.cardValue = cardValue;
  }

  @Override
  @NonNull
  public TextField getRoot() {
    return rootView;
  }

  @NonNull
  public static TextFieldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView in the next step, so a null parent works only with
    // attachToParent false.
    View root = inflater.inflate(R.layout.text_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextFieldBinding bind(@NonNull View rootView) {
    // The cast does not reject null, so this check makes a null root fail with a
    // NullPointerException instead of yielding a binding with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextField cardValue = (TextField) rootView;

    return new TextFieldBinding((TextField) rootView, cardValue);
  }
}
