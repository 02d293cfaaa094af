/*
 * Binds the editor_suggestions layout, a HorizontalScrollView root that contains a LinearLayout.
 * The root is exposed twice, through getRoot and as scrollSuggestions, and only the inner
 * suggestions layout is looked up by ID. inflate builds the tree unattached and attaches it only
 * on request, before bind runs.
 */
package com.norteren.appbuilder2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norteren.appbuilder2.R;

public final class EditorSuggestionsBinding implements ViewBinding {
  @NonNull
  private final HorizontalScrollView rootView;

  @NonNull
  public final HorizontalScrollView scrollSuggestions;

  @NonNull
  public final LinearLayout suggestions;

  private EditorSuggestionsBinding(@NonNull HorizontalScrollView rootView,
      @NonNull HorizontalScrollView scrollSuggestions, @NonNull LinearLayout suggestions) {
    this.rootView = rootView;
    this.scrollSuggestions = scrollSuggestions;
    this.suggestions = suggestions;
  }

  @Override
  @NonNull
  public HorizontalScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static EditorSuggestionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditorSuggestionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.editor_suggestions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditorSuggestionsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // scrollSuggestions is the root view itself, not a child; this cast throws
      // ClassCastException before any ID lookup if the root has another type.
      HorizontalScrollView scrollSuggestions = (HorizontalScrollView) rootView;

      // This is the first and only assignment of id, so the error path always reports
      // R.id.suggestions.
      id = R.id.suggestions;
      // The search starts below the root, so the root's own ID is never matched here.
      LinearLayout suggestions = ViewBindings.findChildViewById(rootView, id);
      if (suggestions == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as scrollSuggestions, and both fields
      // refer to the same object.
      return new EditorSuggestionsBinding((HorizontalScrollView) rootView, scrollSuggestions,
          suggestions);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
