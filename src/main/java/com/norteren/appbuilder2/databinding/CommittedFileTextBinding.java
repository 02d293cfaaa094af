/*
 * Wraps the committed_file_text layout, whose root is itself an EditText, so the root and the text
 * field are one view object. Both inflate overloads end in bind, which only null-checks and casts
 * the root. No child lookup happens, so a root of another type fails with ClassCastException
 * rather than a missing-ID error.
 */
package com.norteren.appbuilder2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norteren.appbuilder2.R;

public final class CommittedFileTextBinding implements ViewBinding {
  @NonNull
  private final EditText rootView;

  /**
   * The same instance that getRoot returns, not a child of it.
   */
  @NonNull
  public final EditText text;

  private CommittedFileTextBinding(@NonNull EditText rootView, @NonNull EditText text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public EditText getRoot() {
    return rootView;
  }

  @NonNull
  public static CommittedFileTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommittedFileTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater use the parent's layout params without
    // attaching; attaching is done in the next step instead.
    View root = inflater.inflate(R.layout.committed_file_text, parent, false);
    // parent may be null only when attachToParent is false; otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommittedFileTextBinding bind(@NonNull View rootView) {
    // A null cast would succeed, so without this check the binding would be built with null
    // fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    EditText text = (EditText) rootView;

    return new CommittedFileTextBinding((EditText) rootView, text);
  }
}
