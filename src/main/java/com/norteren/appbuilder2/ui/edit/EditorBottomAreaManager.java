/*
 * Fills the editor's bottom area with tappable suggestion rows and reports a tap to the web view
 * as a call carrying the row's position. The constructor takes every view it needs from the
 * activity binding once, and showSuggestions rebuilds the row list from scratch on each call.
 */
package com.norteren.appbuilder2.ui.edit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.databinding.ActivityEditorBinding;

public class EditorBottomAreaManager {
    private final ActivityEditorBinding binding;
    private final LinearLayout bottomView;
    private final LinearLayout suggestionsView;
    private final BottomSheetBehavior bb;
    private final Context context;

    public EditorBottomAreaManager(ActivityEditorBinding binding) {
        this.binding = binding;
        bottomView = binding.bottomArea;
        context = bottomView.getContext();
        suggestionsView = binding.suggestions;
        // BottomSheetBehavior.from throws unless the bottom area is a child of a CoordinatorLayout
        // and carries a bottom-sheet behaviour.
        bb = BottomSheetBehavior.from(bottomView);
    }

    private boolean keyboardVisible;

    public void setKeyboardVisible(boolean visible) {
        keyboardVisible = visible;
    }

    public void clear() {}

    private View makeSuggestion(String suggestionText) {
        ViewGroup suggestion =
                (ViewGroup) LayoutInflater.from(context).inflate(R.layout.suggestion_item, null);
        // The suggestion_item layout must hold the caption TextView as its first child, or this
        // cast fails.
        TextView caption = (TextView) suggestion.getChildAt(0);
        caption.setText(suggestionText);
        return suggestion;
    }

    public void showSuggestions(String[] words) {
        binding.suggestions.removeAllViews();
        // Scrolling is reset so a new list starts at its first entry instead of the old offset.
        binding.scrollSuggestions.scrollTo(0, 0);
        for (int i = 0; i < words.length; i++) {
            View view = makeSuggestion(words[i]);
            binding.suggestions.addView(view);
            // The anonymous listener can only capture an effectively final copy of the index;
            // tapping the third word sends suggestionClicked(2).
            int itemNo = i;
            view.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            binding.webView.evaluate("suggestionClicked(" + itemNo + ")");
                        }
                    });
        }
    }
}
