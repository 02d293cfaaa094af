/*
 * Manages the editor's bottom area, which holds the scrolling suggestion strip and the search
 * panel, and detects the soft keyboard. A global layout listener tracks whether the keyboard is
 * visible and tells the page about each change. The strip is shown only while the keyboard is up
 * and search is closed, and it is hidden when the keyboard goes away. Opening search hides the
 * strip, focuses the search field and raises the keyboard.
 */
package com.norteren.appbuilder2.ui.edit;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.core.view.WindowInsetsCompat;

import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.Stats;
import com.norteren.appbuilder2.databinding.ActivityEditorBinding;

public class EditorBottom {

    private final ActivityEditorBinding binding;
    /**
     * The last keyboard state seen by the layout listener; only a change in it triggers page
     * calls.
     */
    private boolean keyboardVisible;
    private int selPanelHeight;
    private final Context context;

    public EditorBottom(ActivityEditorBinding binding) {
        this.binding = binding;
        this.context = binding.getRoot().getContext();
        setupSoftKeyboardDetection();
    }

    private void showSuggestions() {
        binding.scrollSuggestions.setVisibility(View.VISIBLE);
    }

    private void hideSuggestions() {
        binding.scrollSuggestions.setVisibility(View.GONE);
    }

    private boolean isShowingSuggestions() {
        return binding.scrollSuggestions.getVisibility() == View.VISIBLE;
    }

    private void showSearch() {
        Stats.logEvent("editorShowSearchTool");
        binding.searchPanel.setVisibility(View.VISIBLE);
    }

    private void hideSearch() {
        binding.searchPanel.setVisibility(View.GONE);
    }

    private boolean isShowingSearch() {
        return binding.searchPanel.getVisibility() == View.VISIBLE;
    }

    /**
     * Called when the selection panel opens, so the whole bottom area clears.
     */
    public void hide() {
        hideSearch();
        hideSuggestions();
    }

    private boolean shouldShowSuggestions() {
        return keyboardVisible && !isShowingSearch();
    }

    public void toggleSearch() {
        if (isShowingSearch()) {
            hideSearch();
            hideKeyboard(binding.searchEdit);
        } else {
            hideSuggestions();
            showSearch();
            binding.searchEdit.requestFocus();
            showKeyboard(binding.searchEdit);
        }
    }

    private static void showKeyboard(View view) {
        // API 30 and later use the view's insets controller. Older versions post showSoftInput to
        // the view's queue 200 ms later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            view.getWindowInsetsController().show(WindowInsetsCompat.Type.ime());
        } else {
            view.postDelayed(() -> {
                InputMethodManager imm = (InputMethodManager) view.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }, 200);
        }
    }

    public static void hideKeyboard(View view) {
        // Errors are only logged. Because the method is static, the activity also calls it
        // directly.
        try {
            InputMethodManager imm = (InputMethodManager) view
                    .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Throwable ex) {
            Log.e("EditorBottom", "error", ex);
        }
    }

    private void setupSoftKeyboardDetection() {
        final View rootView = binding.getRoot();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        rootView.getWindowVisibleDisplayFrame(r);
                        int screenHeight = rootView.getRootView().getHeight();
                        // Measures the height hidden below the visible frame. With a 2000 px root
                        // view and a frame from 0 to 1200, keypadHeight is 800, which is above
                        // 666, so the keyboard counts as visible; a frame ending at 1900 gives 100
                        // and counts as hidden.
                        int keypadHeight = screenHeight - (r.bottom - r.top);
                        // The keyboard counts as shown when it hides more than a third of the screen
                        boolean keyboardIsNowVisible = keypadHeight > screenHeight / 3;
                        if (keyboardIsNowVisible != keyboardVisible) {
                            keyboardVisible = keyboardIsNowVisible;
                            if (keyboardVisible)
                                binding.webView.evaluate("onSoftKeyboardShown()");
                            else {
                                binding.webView.evaluate("onSoftKeyboardHidden()");
                                // Closing the keyboard hides the strip, and reopening it does not
                                // bring the strip back until the next showSuggestions call.
                                hideSuggestions();
                            }
                        }
                    }
                });
    }

    private View makeSuggestion(String text) {
        // Inflated without a parent, and the layout's first child must be the TextView that takes
        // the text.
        ViewGroup sg = (ViewGroup) LayoutInflater.from(context)
                .inflate(R.layout.suggestion_item, null);
        TextView tx = (TextView) sg.getChildAt(0);
        tx.setText(text);
        return sg;
    }

    public void showSuggestions(String[] items) {
        binding.suggestions.removeAllViews();
        binding.scrollSuggestions.scrollTo(0, 0);
        for (int i = 0; i < items.length; i++) {
            View s = makeSuggestion(items[i]);
            binding.suggestions.addView(s);
            final int itemNo = i;
            s.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the item's index is sent to the page, as suggestionClicked(i).
                    binding.webView.evaluate("suggestionClicked(" + itemNo + ")");
                }
            });
        }
        // Items are rebuilt even when the strip stays hidden, and an empty array just clears it.
        if (shouldShowSuggestions())
            showSuggestions();
    }
}
