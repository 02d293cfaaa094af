/*
 * Binds the views of the activity_editor layout to typed final fields, so callers can reach them
 * without repeated id lookups. A caller either passes an existing view tree to bind, or uses an
 * inflate overload, which builds the tree from R.layout.activity_editor and hands its root to
 * bind. bind looks up each required child by id in a fixed order. At the first one that is absent
 * it throws a NullPointerException naming that id; otherwise it passes all of them to the private
 * constructor. The object holds no state beyond these references and the root ConstraintLayout.
 */
package com.norteren.appbuilder2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norteren.ab.AdvancedWebView;
import com.norteren.appbuilder2.R;

public final class ActivityEditorBinding implements ViewBinding {
  /**
   * The layout's root as given to bind and cast there to ConstraintLayout; it is private and
   * reached only through getRoot, which returns the view to show or attach.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * findChildViewById returns an unchecked generic type, so if the element with this id inflates
   * to a class other than the declared one (or a subclass), bind fails with ClassCastException at
   * that assignment instead of returning null. The same holds for every field below.
   */
  @NonNull
  public final Flow appButtonBar;

  @NonNull
  public final LinearLayout bottomArea;

  /**
   * caseSensitive, regex, replace and word are all CheckBoxes. Swapping two of them in bind or in
   * the constructor still compiles but crosses their state.
   */
  @NonNull
  public final CheckBox caseSensitive;

  @NonNull
  public final ImageButton collapseAll;

  @NonNull
  public final ImageButton copy;

  @NonNull
  public final ImageButton cut;

  @NonNull
  public final ImageButton expandAll;

  @NonNull
  public final ImageButton findBack;

  @NonNull
  public final ImageButton findForward;

  @NonNull
  public final ImageButton indent;

  @NonNull
  public final ImageButton outdent;

  @NonNull
  public final ImageButton paste;

  @NonNull
  public final ImageButton redo;

  @NonNull
  public final CheckBox regex;

  @NonNull
  public final CheckBox replace;

  @NonNull
  public final Button replaceAll;

  @NonNull
  public final EditText replaceEdit;

  @NonNull
  public final Button replaceOne;

  @NonNull
  public final LinearLayout replacePanel;

  @NonNull
  public final HorizontalScrollView scrollSuggestions;

  @NonNull
  public final ImageButton search;

  @NonNull
  public final EditText searchEdit;

  @NonNull
  public final LinearLayout searchPanel;

  @NonNull
  public final ImageButton select;

  @NonNull
  public final TextView selectCaption;

  @NonNull
  public final ImageView selectDown;

  @NonNull
  public final ImageView selectEnd;

  @NonNull
  public final ImageView selectLeft;

  @NonNull
  public final LinearLayout selectPanel;

  @NonNull
  public final ImageView selectRight;

  @NonNull
  public final ImageView selectStart;

  @NonNull
  public final ImageView selectUp;

  @NonNull
  public final ImageView selectWordLeft;

  @NonNull
  public final ImageView selectWordRight;

  @NonNull
  public final ImageButton settings;

  @NonNull
  public final LinearLayout suggestions;

  @NonNull
  public final ImageView toggleSel;

  @NonNull
  public final ImageButton undo;

  /**
   * A custom view class from com.norteren.ab. The layout's webView element must inflate to this
   * type, or the lookup in bind fails its cast.
   */
  @NonNull
  public final AdvancedWebView webView;

  @NonNull
  public final CheckBox word;

  /**
   * Private, so bind is its only caller and each argument has already passed a null check.
   * Arguments are positional and many share a type, for example the ImageButtons copy, cut and
   * paste. Reordering this list, or the call in bind, still compiles but wires a field to the
   * wrong view.
   */
  private ActivityEditorBinding(@NonNull ConstraintLayout rootView, @NonNull Flow appButtonBar,
      @NonNull LinearLayout bottomArea, @NonNull CheckBox caseSensitive,
      @NonNull ImageButton collapseAll, @NonNull ImageButton copy, @NonNull ImageButton cut,
      @NonNull ImageButton expandAll, @NonNull ImageButton findBack,
      @NonNull ImageButton findForward, @NonNull ImageButton indent, @NonNull ImageButton outdent,
      @NonNull ImageButton paste, @NonNull ImageButton redo, @NonNull CheckBox regex,
      @NonNull CheckBox replace, @NonNull Button replaceAll, @NonNull EditText replaceEdit,
      @NonNull Button replaceOne, @NonNull LinearLayout replacePanel,
      @NonNull HorizontalScrollView scrollSuggestions, @NonNull ImageButton search,
      @NonNull EditText searchEdit, @NonNull LinearLayout searchPanel,
      @NonNull ImageButton select, @NonNull TextView selectCaption, @NonNull ImageView selectDown,
      @NonNull ImageView selectEnd, @NonNull ImageView selectLeft,
      @NonNull LinearLayout selectPanel, @NonNull ImageView selectRight,
      @NonNull ImageView selectStart, @NonNull ImageView selectUp,
      @NonNull ImageView selectWordLeft, @NonNull ImageView selectWordRight,
      @NonNull ImageButton settings, @NonNull LinearLayout suggestions,
      @NonNull ImageView toggleSel, @NonNull ImageButton undo, @NonNull AdvancedWebView webView,
      @NonNull CheckBox word) {
    // Plain assignments with no checks; the non-null annotations hold only because bind tested
    // every lookup first.
    this.rootView = rootView;
    this.appButtonBar = appButtonBar;
    this.bottomArea = bottomArea;
    this.caseSensitive = caseSensitive;
    this.collapseAll = collapseAll;
    this.copy = copy;
    this.cut = cut;
    this.expandAll = expandAll;
    this.findBack = findBack;
    this.findForward = findForward;
    this.indent = indent;
    this.outdent = outdent;
    this.paste = paste;
    this.redo = redo;
    this.regex = regex;
    this.replace = replace;
    this.replaceAll = replaceAll;
    this.replaceEdit = replaceEdit;
    this.replaceOne = replaceOne;
    this.replacePanel = replacePanel;
    this.scrollSuggestions = scrollSuggestions;
    this.search = search;
    this.searchEdit = searchEdit;
    this.searchPanel = searchPanel;
    this.select = select;
    this.selectCaption = selectCaption;
    this.selectDown = selectDown;
    this.selectEnd = selectEnd;
    this.selectLeft = selectLeft;
    this.selectPanel = selectPanel;
    this.selectRight = selectRight;
    this.selectStart = selectStart;
    this.selectUp = selectUp;
    this.selectWordLeft = selectWordLeft;
    this.selectWordRight = selectWordRight;
    this.settings = settings;
    this.suggestions = suggestions;
    this.toggleSel = toggleSel;
    this.undo = undo;
    this.webView = webView;
    this.word = word;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the exact view bind received. A tree whose root is not a ConstraintLayout never gets
    // this far, because the cast in bind throws ClassCastException.
    return rootView;
  }

  @NonNull
  public static ActivityEditorBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params for the root, and
    // nothing is attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attachToRoot to false lets the inflater build the root's layout
    // params from parent without attaching it. The inflater then returns the layout's own root
    // rather than parent, which is what bind needs; attachment, if requested, happens just below.
    View root = inflater.inflate(R.layout.activity_editor, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent, this throws NullPointerException before any
      // lookup runs.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree whose root is a ConstraintLayout containing all the ids below; inflate
   * is one way to obtain such a tree.
   */
  @NonNull
  public static ActivityEditorBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's id.
    int id;
    missingId: {
      // Lookups run in this order, so when several views are absent only the first in this
      // sequence is reported. Example: a layout that has appButtonBar through copy but no cut
      // breaks at the cut check, leaving id equal to R.id.cut.
      id = R.id.appButtonBar;
      Flow appButtonBar = ViewBindings.findChildViewById(rootView, id);
      if (appButtonBar == null) {
        break missingId;
      }

      id = R.id.bottomArea;
      LinearLayout bottomArea = ViewBindings.findChildViewById(rootView, id);
      if (bottomArea == null) {
        break missingId;
      }

      id = R.id.caseSensitive;
      CheckBox caseSensitive = ViewBindings.findChildViewById(rootView, id);
      if (caseSensitive == null) {
        break missingId;
      }

      id = R.id.collapseAll;
      ImageButton collapseAll = ViewBindings.findChildViewById(rootView, id);
      if (collapseAll == null) {
        break missingId;
      }

      id = R.id.copy;
      ImageButton copy = ViewBindings.findChildViewById(rootView, id);
      if (copy == null) {
        break missingId;
      }

      id = R.id.cut;
      ImageButton cut = ViewBindings.findChildViewById(rootView, id);
      if (cut == null) {
        break missingId;
      }

      id = R.id.expandAll;
      ImageButton expandAll = ViewBindings.findChildViewById(rootView, id);
      if (expandAll == null) {
        break missingId;
      }

      id = R.id.findBack;
      ImageButton findBack = ViewBindings.findChildViewById(rootView, id);
      if (findBack == null) {
        break missingId;
      }

      id = R.id.findForward;
      ImageButton findForward = ViewBindings.findChildViewById(rootView, id);
      if (findForward == null) {
        break missingId;
      }

      id = R.id.indent;
      ImageButton indent = ViewBindings.findChildViewById(rootView, id);
      if (indent == null) {
        break missingId;
      }

      id = R.id.outdent;
      ImageButton outdent = ViewBindings.findChildViewById(rootView, id);
      if (outdent == null) {
        break missingId;
      }

      id = R.id.paste;
      ImageButton paste = ViewBindings.findChildViewById(rootView, id);
      if (paste == null) {
        break missingId;
      }

      id = R.id.redo;
      ImageButton redo = ViewBindings.findChildViewById(rootView, id);
      if (redo == null) {
        break missingId;
      }

      id = R.id.regex;
      CheckBox regex = ViewBindings.findChildViewById(rootView, id);
      if (regex == null) {
        break missingId;
      }

      id = R.id.replace;
      CheckBox replace = ViewBindings.findChildViewById(rootView, id);
      if (replace == null) {
        break missingId;
      }

      id = R.id.replaceAll;
      Button replaceAll = ViewBindings.findChildViewById(rootView, id);
      if (replaceAll == null) {
        break missingId;
      }

      id = R.id.replaceEdit;
      EditText replaceEdit = ViewBindings.findChildViewById(rootView, id);
      if (replaceEdit == null) {
        break missingId;
      }

      id = R.id.replaceOne;
      Button replaceOne = ViewBindings.findChildViewById(rootView, id);
      if (replaceOne == null) {
        break missingId;
      }

      id = R.id.replacePanel;
      LinearLayout replacePanel = ViewBindings.findChildViewById(rootView, id);
      if (replacePanel == null) {
        break missingId;
      }

      id = R.id.scrollSuggestions;
      HorizontalScrollView scrollSuggestions = ViewBindings.findChildViewById(rootView, id);
      if (scrollSuggestions == null) {
        break missingId;
      }

      id = R.id.search;
      ImageButton search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.searchEdit;
      EditText searchEdit = ViewBindings.findChildViewById(rootView, id);
      if (searchEdit == null) {
        break missingId;
      }

      id = R.id.searchPanel;
      LinearLayout searchPanel = ViewBindings.findChildViewById(rootView, id);
      if (searchPanel == null) {
        break missingId;
      }

      id = R.id.select;
      ImageButton select = ViewBindings.findChildViewById(rootView, id);
      if (select == null) {
        break missingId;
      }

      id = R.id.selectCaption;
      TextView selectCaption = ViewBindings.findChildViewById(rootView, id);
      if (selectCaption == null) {
        break missingId;
      }

      id = R.id.selectDown;
      ImageView selectDown = ViewBindings.findChildViewById(rootView, id);
      if (selectDown == null) {
        break missingId;
      }

      id = R.id.selectEnd;
      ImageView selectEnd = ViewBindings.findChildViewById(rootView, id);
      if (selectEnd == null) {
        break missingId;
      }

      id = R.id.selectLeft;
      ImageView selectLeft = ViewBindings.findChildViewById(rootView, id);
      if (selectLeft == null) {
        break missingId;
      }

      id = R.id.selectPanel;
      LinearLayout selectPanel = ViewBindings.findChildViewById(rootView, id);
      if (selectPanel == null) {
        break missingId;
      }

      id = R.id.selectRight;
      ImageView selectRight = ViewBindings.findChildViewById(rootView, id);
      if (selectRight == null) {
        break missingId;
      }

      id = R.id.selectStart;
      ImageView selectStart = ViewBindings.findChildViewById(rootView, id);
      if (selectStart == null) {
        break missingId;
      }

      id = R.id.selectUp;
      ImageView selectUp = ViewBindings.findChildViewById(rootView, id);
      if (selectUp == null) {
        break missingId;
      }

      id = R.id.selectWordLeft;
      ImageView selectWordLeft = ViewBindings.findChildViewById(rootView, id);
      if (selectWordLeft == null) {
        break missingId;
      }

      id = R.id.selectWordRight;
      ImageView selectWordRight = ViewBindings.findChildViewById(rootView, id);
      if (selectWordRight == null) {
        break missingId;
      }

      id = R.id.settings;
      ImageButton settings = ViewBindings.findChildViewById(rootView, id);
      if (settings == null) {
        break missingId;
      }

      id = R.id.suggestions;
      LinearLayout suggestions = ViewBindings.findChildViewById(rootView, id);
      if (suggestions == null) {
        break missingId;
      }

      id = R.id.toggleSel;
      ImageView toggleSel = ViewBindings.findChildViewById(rootView, id);
      if (toggleSel == null) {
        break missingId;
      }

      id = R.id.undo;
      ImageButton undo = ViewBindings.findChildViewById(rootView, id);
      if (undo == null) {
        break missingId;
      }

      id = R.id.webView;
      AdvancedWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The last lookup; getting past it means every required view was found.
      id = R.id.word;
      CheckBox word = ViewBindings.findChildViewById(rootView, id);
      if (word == null) {
        break missingId;
      }

      // Reached only when no lookup broke out of the block. The root cast throws
      // ClassCastException if the layout root is not a ConstraintLayout. The argument order must
      // match the constructor's parameter list exactly.
      return new ActivityEditorBinding((ConstraintLayout) rootView, appButtonBar, bottomArea,
          caseSensitive, collapseAll, copy, cut, expandAll, findBack, findForward, indent, outdent,
          paste, redo, regex, replace, replaceAll, replaceEdit, replaceOne, replacePanel,
          scrollSuggestions, search, searchEdit, searchPanel, select, selectCaption, selectDown,
          selectEnd, selectLeft, selectPanel, selectRight, selectStart, selectUp, selectWordLeft,
          selectWordRight, settings, suggestions, toggleSel, undo, webView, word);
    }
    // id still holds the failed lookup's id; getResourceName turns it into a readable name of the
    // form package:id/entry, so the example above ends in id/cut.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers need not declare or catch it; a layout that lacks a
    // required view fails here at bind time rather than later on field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
