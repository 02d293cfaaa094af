/*
 * Binds the files_button_panel layout: a ConstraintLayout root holding a Flow helper and nine
 * ImageButtons for add, copy, cut, delete, history, import, paste, rename and share. inflate
 * builds the tree, optionally attaches it to a parent, and calls bind, which finds all ten views
 * by ID and stores them in final fields. Callers get either a binding in which every field is set
 * or a NullPointerException naming the first missing ID.
 */
package com.norteren.appbuilder2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norteren.appbuilder2.R;

public final class FilesButtonPanelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Flow is a ConstraintLayout helper that arranges the views it references. It is found by ID
   * like the buttons.
   */
  @NonNull
  public final Flow appButtonBar;

  @NonNull
  public final ImageButton buttonAdd;

  @NonNull
  public final ImageButton buttonCopy;

  @NonNull
  public final ImageButton buttonCut;

  @NonNull
  public final ImageButton buttonDelete;

  @NonNull
  public final ImageButton buttonHistory;

  @NonNull
  public final ImageButton buttonImport;

  @NonNull
  public final ImageButton buttonPaste;

  @NonNull
  public final ImageButton buttonRename;

  @NonNull
  public final ImageButton buttonShare;

  private FilesButtonPanelBinding(@NonNull ConstraintLayout rootView, @NonNull Flow appButtonBar,
      @NonNull ImageButton buttonAdd, @NonNull ImageButton buttonCopy,
      @NonNull ImageButton buttonCut, @NonNull ImageButton buttonDelete,
      @NonNull ImageButton buttonHistory, @NonNull ImageButton buttonImport,
      @NonNull ImageButton buttonPaste, @NonNull ImageButton buttonRename,
      @NonNull ImageButton buttonShare) {
    this.rootView = rootView;
    this.appButtonBar = appButtonBar;
    this.buttonAdd = buttonAdd;
    this.buttonCopy = buttonCopy;
    this.buttonCut = buttonCut;
    this.buttonDelete = buttonDelete;
    this.buttonHistory = buttonHistory;
    this.buttonImport = buttonImport;
    this.buttonPaste = buttonPaste;
    this.buttonRename = buttonRename;
    this.buttonShare = buttonShare;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilesButtonPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilesButtonPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so the ConstraintLayout root is returned and bound, and
    // the parent only supplies layout parameters. A true attachToParent with a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.files_button_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilesButtonPanelBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order, appButtonBar first and button_share last, with id set before
    // each search. The first null breaks out of this block with id still naming that view, so a
    // layout lacking both button_cut and button_paste reports button_cut.
    missingId: {
      id = R.id.appButtonBar;
      Flow appButtonBar = ViewBindings.findChildViewById(rootView, id);
      if (appButtonBar == null) {
        break missingId;
      }

      // The Java field names are camel case while the resource IDs use underscores, as with
      // button_add for buttonAdd.
      id = R.id.button_add;
      ImageButton buttonAdd = ViewBindings.findChildViewById(rootView, id);
      if (buttonAdd == null) {
        break missingId;
      }

      id = R.id.button_copy;
      ImageButton buttonCopy = ViewBindings.findChildViewById(rootView, id);
      if (buttonCopy == null) {
        break missingId;
      }

      id = R.id.button_cut;
      ImageButton buttonCut = ViewBindings.findChildViewById(rootView, id);
      if (buttonCut == null) {
        break missingId;
      }

      id = R.id.button_delete;
      ImageButton buttonDelete = ViewBindings.findChildViewById(rootView, id);
      if (buttonDelete == null) {
        break missingId;
      }

      id = R.id.button_history;
      ImageButton buttonHistory = ViewBindings.findChildViewById(rootView, id);
      if (buttonHistory == null) {
        break missingId;
      }

      id = R.id.button_import;
      ImageButton buttonImport = ViewBindings.findChildViewById(rootView, id);
      if (buttonImport == null) {
        break missingId;
      }

      id = R.id.button_paste;
      ImageButton buttonPaste = ViewBindings.findChildViewById(rootView, id);
      if (buttonPaste == null) {
        break missingId;
      }

      id = R.id.button_rename;
      ImageButton buttonRename = ViewBindings.findChildViewById(rootView, id);
      if (buttonRename == null) {
        break missingId;
      }

      id = R.id.button_share;
      ImageButton buttonShare = ViewBindings.findChildViewById(rootView, id);
      if (buttonShare == null) {
        break missingId;
      }

      // Reached only when all ten lookups found a view. The root must also be a ConstraintLayout
      // for this cast to succeed.
      return new FilesButtonPanelBinding((ConstraintLayout) rootView, appButtonBar, buttonAdd,
          buttonCopy, buttonCut, buttonDelete, buttonHistory, buttonImport, buttonPaste,
          buttonRename, buttonShare);
    }
    // getResourceName gives the package-qualified name of the missing ID for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
