/*
 * Turns an EditText into a view of one CommonNode. It switches between a disabled display of the
 * node's card value and an enabled editor of its raw value, following the node's editing flag.
 * setNode and reload choose the mode from that flag. startEditing sets the flag, and finishEditing
 * writes back any changed text, clears the flag and returns to display.
 */
package com.norteren.appbuilder2.ui.app;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.norteren.appbuilder2.app_types.CommonNode;
import com.norteren.appbuilder2.app_types.DoubleValue;
import com.norteren.appbuilder2.app_types.IntegerValue;

public class TextField extends AppCompatEditText
implements EditableField, ValueField {

	private CommonNode node;
	private String oldValue;
	private String editValue;
	private boolean multiLine;
	private boolean isFinishing = false;

	public TextField(Context context) {
		super(context);
	}

	public TextField(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TextField(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	public void setMultiLine(boolean multiLine) {
		this.multiLine = multiLine;
	}

	/**
	 * Editing shows getValue and viewing shows getCardValue, with null shown as empty text; both
	 * snapshots are reset, so an untouched field is not saved.
	 */
	private void prepView(boolean editing) {
		Object value;
		if (editing)
			value = node.getValue();
		else
			value = node.getCardValue();
		if (value==null)
			value = "";
		oldValue = value.toString();
		editValue = oldValue;
		setText(value.toString());
	}

	/**
	 * The node must not be null, because it is read at once.
	 */
	public void setNode(CommonNode node) {
		this.node = node;
		if (node.getEditing())
			startEditing();
		else
			startViewing();
	}

	/**
	 * Refreshes only the shown card text and leaves the editing flag and both snapshots as they
	 * are.
	 */
	public void update() {
		setText(node.getCardValue());
	}

	public void reload() {
		if (node.getEditing())
			startEditing();
		else
			startViewing();
	}

	private void startViewing() {
		setEnabled(false);
		prepView(false);
	}

	private void saveValue() {
		// Skips the write when the text is unchanged; if the node rejects the value with
		// IllegalArgumentException, the error is dropped and the node keeps its old value.
		if (!oldValue.equals(editValue))
		try {
			node.setValue(editValue);
		} catch (IllegalArgumentException ignore) {}
	}

	public void startEditing() {
		// Read before the flag is set, so the keyboard opens only when editing begins, not when
		// reload re-enters an edit already in progress.
		final boolean fresh = !node.getEditing();
		prepView(true);
		setEnabled(true);
		node.setEditing(true);
		if (node instanceof IntegerValue)
			setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
		else if (node instanceof DoubleValue)
			setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		postDelayed(
			new Runnable() {
				public void run() {
					requestFocus();
					if (fresh)
						showKeyboard(getContext(), TextField.this);
				}
			},
			500
		);
		addTextChangedListener(new TextWatcher() {
			@Override public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {}
			@Override public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {}
			@Override
			public void afterTextChanged(Editable edit) {
				editValue = edit.toString();
			}
		});
		setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {
				post(
					new Runnable() {
						public void run() {
							finishEditing();
						}
					}
				);
				return false;
			}
		});
	}
	
	public void finishEditing() {
		// A call that arrives while a finish is already running returns at once.
		if (isFinishing) return;
		isFinishing = true;
		saveValue();
		node.setEditing(false);
		hideKeyboard(getContext(), this);
		startViewing();
		isFinishing = false;
	}

	public static void hideKeyboard(Context context, View view) {
		InputMethodManager imm =
			(InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	private static void showKeyboard(Context context, View view) {
		InputMethodManager imm =
			(InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}
}
