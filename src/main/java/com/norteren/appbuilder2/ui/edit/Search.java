/*
 * Wires the editor's find-and-replace bar. Its buttons forward find and replace commands to the
 * web view, and two text watchers copy the search and replace boxes into the public searchText and
 * replaceText fields on every edit. Only search edits also notify the web view. The regex and
 * replace toggles change only the native UI: the search hint and whether the replace panel shows.
 */
package com.norteren.appbuilder2.ui.edit;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;

import com.norteren.appbuilder2.databinding.ActivityEditorBinding;

public class Search {
    /**
     * Starts empty, and each keystroke overwrites it with the whole box contents, not just the
     * changed span.
     */
    public String searchText = "";
    public String replaceText = "";
    private final ActivityEditorBinding binding;

    public Search(ActivityEditorBinding binding) {
        this.binding = binding;
        binding.findBack.setOnClickListener(view-> cmdFindBack());
        binding.findForward.setOnClickListener(view-> cmdFindForward());
        binding.regex.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked)-> onRegexChanged (isChecked));
        binding.replace.setOnCheckedChangeListener((c, b) -> onReplaceChanged (b));

        binding.replaceOne.setOnClickListener(view -> cmdReplace());
        binding.replaceAll.setOnClickListener(view -> cmdReplaceAll());
        TextWatcher searchWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The field is assigned before onSearchChanged runs, so it already holds the new
                // text when the web view is told.
                searchText = binding.searchEdit.getText().toString();
                onSearchChanged ();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        binding.searchEdit.addTextChangedListener(searchWatcher);

        TextWatcher replaceWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Replace text is only stored here; no call reaches the web view until a replace
                // button is pressed.
                replaceText = binding.replaceEdit.getText().toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        binding.replaceEdit.addTextChangedListener(replaceWatcher);
    }

    private void cmdFindForward() {
        binding.webView.evaluate("cmdFindForward()");
    }
    private void cmdFindBack() {
        binding.webView.evaluate("cmdFindBack()");
    }
    private void onRegexChanged (boolean value) {
        // Only the hint changes; the checked state is not kept in this class.
        binding.searchEdit.setHint(value ? "Regex" : "Text");
    }
    private void onReplaceChanged (boolean value) {
        binding.replacePanel.setVisibility(value ? View.VISIBLE : View.GONE);
    }

    private void onSearchChanged () {
        binding.webView.evaluate("onSearchChanged()");
    }
    private void cmdReplace () {
        binding.webView.evaluate("cmdReplace()");
    }
    private void cmdReplaceAll () {
        binding.webView.evaluate("cmdReplaceAll()");
    }
}
