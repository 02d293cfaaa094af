/*
 * Binds the app_tree_fragment layout: a ConstraintLayout root holding a Flow, a RelativeLayout, a
 * CoordinatorLayout, a TreeView and a set of ImageButtons, exposed as final public fields. inflate
 * creates the view tree and passes it to bind, which can also be called directly on a view
 * inflated elsewhere. bind resolves each child in a fixed order and gives up at the first one
 * missing, throwing a NullPointerException that names its id. One field, treeFragmentRoot, is not
 * looked up at all but taken from the root itself.
 */
package com.norteren.appbuilder2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norteren.android.tree.TreeView;
import com.norteren.appbuilder2.R;

public final class AppTreeFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Flow is a ConstraintLayout helper; it is still an entry in the view hierarchy, so it is found
   * by id like the other children.
   */
  @NonNull
  public final Flow appButtonBar;

  @NonNull
  public final RelativeLayout bottomArea;

  @NonNull
  public final ImageButton buttonAdd;

  @NonNull
  public final ImageButton buttonChange;

  @NonNull
  public final ImageButton buttonCopy;

  @NonNull
  public final ImageButton buttonEdit;

  @NonNull
  public final ImageButton buttonHelp;

  @NonNull
  public final ImageButton buttonHistory;

  @NonNull
  public final ImageButton buttonMoveDown;

  @NonNull
  public final ImageButton buttonMoveUp;

  @NonNull
  public final ImageButton buttonPaste;

  @NonNull
  public final ImageButton buttonPasteAdd;

  @NonNull
  public final ImageButton buttonPick;

  @NonNull
  public final ImageButton buttonRedo;

  @NonNull
  public final ImageButton buttonRemove;

  @NonNull
  public final ImageButton buttonSearch;

  @NonNull
  public final ImageButton buttonUndo;

  @NonNull
  public final CoordinatorLayout treeArea;

  /**
   * Refers to the same object that getRoot returns, since bind fills it from the root view itself.
   */
  @NonNull
  public final ConstraintLayout treeFragmentRoot;

  @NonNull
  public final TreeView treeView;

  /**
   * Parameter order here must match the argument order in bind's return; the types differ often
   * enough that most swaps fail to compile, but two ImageButtons swapped would compile silently.
   */
  private AppTreeFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull Flow appButtonBar,
      @NonNull RelativeLayout bottomArea, @NonNull ImageButton buttonAdd,
      @NonNull ImageButton buttonChange, @NonNull ImageButton buttonCopy,
      @NonNull ImageButton buttonEdit, @NonNull ImageButton buttonHelp,
      @NonNull ImageButton buttonHistory, @NonNull ImageButton buttonMoveDown,
      @NonNull ImageButton buttonMoveUp, @NonNull ImageButton buttonPaste,
      @NonNull ImageButton buttonPasteAdd, @NonNull ImageButton buttonPick,
      @NonNull ImageButton buttonRedo, @NonNull ImageButton buttonRemove,
      @NonNull ImageButton buttonSearch, @NonNull ImageButton buttonUndo,
      @NonNull CoordinatorLayout treeArea, @NonNull ConstraintLayout treeFragmentRoot,
      @NonNull TreeView treeView) {
    this.rootView = rootView;
    this.appButtonBar = appButtonBar;
    this.bottomArea = bottomArea;
    this.buttonAdd = buttonAdd;
    this.buttonChange = buttonChange;
    this.buttonCopy = buttonCopy;
    this.buttonEdit = buttonEdit;
    this.buttonHelp = buttonHelp;
    this.buttonHistory = buttonHistory;
    this.buttonMoveDown = buttonMoveDown;
    this.buttonMoveUp = buttonMoveUp;
    this.buttonPaste = buttonPaste;
    this.buttonPasteAdd = buttonPasteAdd;
    this.buttonPick = buttonPick;
    this.buttonRedo = buttonRedo;
    this.buttonRemove = buttonRemove;
    this.buttonSearch = buttonSearch;
    this.buttonUndo = buttonUndo;
    this.treeArea = treeArea;
    this.treeFragmentRoot = treeFragmentRoot;
    this.treeView = treeView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppTreeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is left detached with no parent layout params; the caller attaches it, for example
    // when returning it as a fragment's view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppTreeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false as the attach flag keeps root as the inflated ConstraintLayout rather than the
    // parent, which the casts in bind rely on.
    View root = inflater.inflate(R.layout.app_tree_fragment, parent, false);
    // Requires a non-null parent when attachToParent is true; addView throws a
    // NullPointerException otherwise.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppTreeFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so a break always leaves it naming the child that was
    // not found. Because the search stops at the first gap, a layout lacking both bottomArea and
    // treeView reports only bottomArea.
    missingId: {
      // Layout ids here mix camelCase and snake_case, for example button_add for the buttonAdd
      // field; renaming an id in the layout means changing the matching R.id reference here.
      id = R.id.appButtonBar;
      Flow appButtonBar = ViewBindings.findChildViewById(rootView, id);
      if (appButtonBar == null) {
        break missingId;
      }

      id = R.id.bottomArea;
      RelativeLayout bottomArea = ViewBindings.findChildViewById(rootView, id);
      if (bottomArea == null) {
        break missingId;
      }

      id = R.id.button_add;
      ImageButton buttonAdd = ViewBindings.findChildViewById(rootView, id);
      if (buttonAdd == null) {
        break missingId;
      }

      id = R.id.button_change;
      ImageButton buttonChange = ViewBindings.findChildViewById(rootView, id);
      if (buttonChange == null) {
        break missingId;
      }

      id = R.id.button_copy;
      ImageButton buttonCopy = ViewBindings.findChildViewById(rootView, id);
      if (buttonCopy == null) {
        break missingId;
      }

      id = R.id.button_edit;
      ImageButton buttonEdit = ViewBindings.findChildViewById(rootView, id);
      if (buttonEdit == null) {
        break missingId;
      }

      // Unlike the other buttons, this id is camelCase, so it reads R.id.buttonHelp rather than a
      // snake_case form.
      id = R.id.buttonHelp;
      ImageButton buttonHelp = ViewBindings.findChildViewById(rootView, id);
      if (buttonHelp == null) {
        break missingId;
      }

      id = R.id.button_history;
      ImageButton buttonHistory = ViewBindings.findChildViewById(rootView, id);
      if (buttonHistory == null) {
        break missingId;
      }

      id = R.id.button_move_down;
      ImageButton buttonMoveDown = ViewBindings.findChildViewById(rootView, id);
      if (buttonMoveDown == null) {
        break missingId;
      }

      id = R.id.button_move_up;
      ImageButton buttonMoveUp = ViewBindings.findChildViewById(rootView, id);
      if (buttonMoveUp == null) {
        break missingId;
      }

      id = R.id.button_paste;
      ImageButton buttonPaste = ViewBindings.findChildViewById(rootView, id);
      if (buttonPaste == null) {
        break missingId;
      }

      id = R.id.button_paste_add;
      ImageButton buttonPasteAdd = ViewBindings.findChildViewById(rootView, id);
      if (buttonPasteAdd == null) {
        break missingId;
      }

      id = R.id.button_pick;
      ImageButton buttonPick = ViewBindings.findChildViewById(rootView, id);
      if (buttonPick == null) {
        break missingId;
      }

      id = R.id.button_redo;
      ImageButton buttonRedo = ViewBindings.findChildViewById(rootView, id);
      if (buttonRedo == null) {
        break missingId;
      }

      id = R.id.button_remove;
      ImageButton buttonRemove = ViewBindings.findChildViewById(rootView, id);
      if (buttonRemove == null) {
        break missingId;
      }

      id = R.id.button_search;
      ImageButton buttonSearch = ViewBindings.findChildViewById(rootView, id);
      if (buttonSearch == null) {
        break missingId;
      }

      id = R.id.button_undo;
      ImageButton buttonUndo = ViewBindings.findChildViewById(rootView, id);
      if (buttonUndo == null) {
        break missingId;
      }

      id = R.id.treeArea;
      CoordinatorLayout treeArea = ViewBindings.findChildViewById(rootView, id);
      if (treeArea == null) {
        break missingId;
      }

      // No lookup is needed because the root itself is this view; the cast throws
      // ClassCastException if the layout's top element is not a ConstraintLayout, and since it
      // runs before the treeView lookup, that exception comes first even when treeView is also
      // missing.
      ConstraintLayout treeFragmentRoot = (ConstraintLayout) rootView;

      // treeView is the last child checked, so it is reported only when every earlier lookup has
      // succeeded.
      id = R.id.treeView;
      TreeView treeView = ViewBindings.findChildViewById(rootView, id);
      if (treeView == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as treeFragmentRoot, so getRoot() and the field
      // always refer to the same view.
      return new AppTreeFragmentBinding((ConstraintLayout) rootView, appButtonBar, bottomArea,
          buttonAdd, buttonChange, buttonCopy, buttonEdit, buttonHelp, buttonHistory,
          buttonMoveDown, buttonMoveUp, buttonPaste, buttonPasteAdd, buttonPick, buttonRedo,
          buttonRemove, buttonSearch, buttonUndo, treeArea, treeFragmentRoot, treeView);
    }
    // getResourceName turns the id into "package:type/entry", e.g.
    // "com.norteren.appbuilder2:id/button_undo" when the undo button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
