/*
 * Contract for a field that can enter and leave an editing mode.
 */
package com.norteren.appbuilder2.ui.app;

public interface EditableField {
	public void startEditing();
	public void finishEditing();
}
