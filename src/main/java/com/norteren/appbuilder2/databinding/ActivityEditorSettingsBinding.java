/*
 * Gives typed access to the views of the activity_editor_settings layout: three Spinners and three
 * CheckBoxes under a ScrollView root. inflate builds the tree from
 * R.layout.activity_editor_settings and passes its root to bind. bind looks up each view by id,
 * then either constructs the binding or throws NullPointerException naming the first id it could
 * not find.
 */
package com.norteren.appbuilder2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norteren.appbuilder2.R;

public final class ActivityEditorSettingsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Spinner fontSize;

  @NonNull
  public final CheckBox lineNumbers;

  @NonNull
  public final CheckBox lineWrapping;

  @NonNull
  public final CheckBox showSuggestions;

  @NonNull
  public final Spinner tabSize;

  @NonNull
  public final Spinner theme;

  /**
   * Private, with bind as its only caller, so every field is non-null. fontSize, tabSize and theme
   * are all Spinners, so their positions in this list and in bind's call must match or the fields
   * get crossed silently.
   */
  private ActivityEditorSettingsBinding(@NonNull ScrollView rootView, @NonNull Spinner fontSize,
      @NonNull CheckBox lineNumbers, @NonNull CheckBox lineWrapping,
      @NonNull CheckBox showSuggestions, @NonNull Spinner tabSize, @NonNull Spinner theme) {
    this.rootView = rootView;
    this.fontSize = fontSize;
    this.lineNumbers = lineNumbers;
    this.lineWrapping = lineWrapping;
    this.showSuggestions = showSuggestions;
    this.tabSize = tabSize;
    this.theme = theme;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditorSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditorSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given, so the inflater returns the layout's own
    // root, which bind needs, rather than the parent.
    View root = inflater.inflate(R.layout.activity_editor_settings, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditorSettingsBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's id.
    int id;
    missingId: {
      // Checked in field order: if both fontSize and theme are absent, only fontSize is named in
      // the exception.
      id = R.id.fontSize;
      Spinner fontSize = ViewBindings.findChildViewById(rootView, id);
      if (fontSize == null) {
        break missingId;
      }

      id = R.id.lineNumbers;
      CheckBox lineNumbers = ViewBindings.findChildViewById(rootView, id);
      if (lineNumbers == null) {
        break missingId;
      }

      id = R.id.lineWrapping;
      CheckBox lineWrapping = ViewBindings.findChildViewById(rootView, id);
      if (lineWrapping == null) {
        break missingId;
      }

      id = R.id.showSuggestions;
      CheckBox showSuggestions = ViewBindings.findChildViewById(rootView, id);
      if (showSuggestions == null) {
        break missingId;
      }

      id = R.id.tabSize;
      Spinner tabSize = ViewBindings.findChildViewById(rootView, id);
      if (tabSize == null) {
        break missingId;
      }

      id = R.id.theme;
      Spinner theme = ViewBindings.findChildViewById(rootView, id);
      if (theme == null) {
        break missingId;
      }

      // A root that is not a ScrollView fails this cast with ClassCastException, even when every
      // child was found.
      return new ActivityEditorSettingsBinding((ScrollView) rootView, fontSize, lineNumbers,
          lineWrapping, showSuggestions, tabSize, theme);
    }
    // id is the first missing view's id, converted to a name of the form package:id/entry for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
