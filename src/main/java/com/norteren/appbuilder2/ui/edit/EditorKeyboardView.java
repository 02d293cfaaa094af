/*
 * A KeyboardView subclass that adds no behaviour: each of its three constructors forwards its
 * arguments to the matching KeyboardView constructor, so the view can be declared in XML layouts
 * or built in code.
 */
package com.norteren.appbuilder2.ui.edit;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

public class EditorKeyboardView extends KeyboardView {
    public EditorKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public EditorKeyboardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public EditorKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
