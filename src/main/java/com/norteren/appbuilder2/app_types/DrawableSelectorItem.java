/*
 * Describes one item of a drawable state selector: the drawable or color to show, plus state flags
 * that each default to true. makeElement turns the item into an XML item element with
 * android:-prefixed attributes. A flag that is null is left out of the element.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

@AClass
public class DrawableSelectorItem extends AppObject {
    @AField(initClass = "DrawableReference", mustHave = true)
    private DrawableOrColorAttributeSource drawable;

    @AField(init = "true")
    private BooleanValue state_checkable;

    @AField(init = "true")
    private BooleanValue state_checked;

    @AField(init = "true")
    private BooleanValue state_enabled;

    @AField(init = "true")
    private BooleanValue state_activated;

    @AField(init = "true")
    private BooleanValue state_focused;

    @AField(init = "true")
    private BooleanValue state_hovered;

    @AField(init = "true")
    private BooleanValue state_pressed;

    @AField(init = "true")
    private BooleanValue state_selected;

    @AField(init = "true")
    private BooleanValue state_window_focused;

    /**
     * Only creates the element in the given document and never attaches it, so the caller decides
     * where it goes.
     */
    public Element makeElement(Document doc) {
        Element item = doc.createElement("item");

        final String A = "android:";

        // Every item gets android:drawable, taken from the drawable's attribute text.
        item.setAttribute(A + "drawable", drawable.getAttributeValue());

        // A null flag is omitted entirely rather than written as false. Attributes are added in
        // this fixed order, which differs from the order of the field declarations.
        if (state_activated != null)
            item.setAttribute(A + "state_activated", state_activated.getAttributeValue());

        if (state_checkable != null)
            item.setAttribute(A + "state_checkable", state_checkable.getAttributeValue());

        if (state_checked != null)
            item.setAttribute(A + "state_checked", state_checked.getAttributeValue());

        if (state_enabled != null)
            item.setAttribute(A + "state_enabled", state_enabled.getAttributeValue());

        if (state_focused != null)
            item.setAttribute(A + "state_focused", state_focused.getAttributeValue());

        if (state_hovered != null)
            item.setAttribute(A + "state_hovered", state_hovered.getAttributeValue());

        if (state_pressed != null)
            item.setAttribute(A + "state_pressed", state_pressed.getAttributeValue());

        if (state_selected != null)
            item.setAttribute(A + "state_selected", state_selected.getAttributeValue());

        if (state_window_focused != null)
            item.setAttribute(A + "state_window_focused", state_window_focused.getAttributeValue());

        return item;
    }
}
