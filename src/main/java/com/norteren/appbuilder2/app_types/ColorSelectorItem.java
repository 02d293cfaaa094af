/*
 * Builds one <item> element of a color state list. It writes android:color and each
 * android:state_* attribute whose field is non-null, taking every value from that field's
 * getAttributeValue. Fields left null write nothing, so the item does not test those states.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.build.BuildContext;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

@AClass(detail = "An item in a StateListColor.")
public class ColorSelectorItem extends AppObject {
    /**
     * Required color source, created as a Color by default. Its attribute value may be a hex
     * string or a resource reference.
     */
    @AField(initClass = "Color", mustHave = true)
    private ColorAttributeSource color;
    @AField(init = "true")
    private BooleanValue state_activated;
    @AField(init = "true")
    private BooleanValue state_checkable;
    @AField(init = "true")
    private BooleanValue state_checked;
    @AField(init = "true")
    private BooleanValue state_enabled;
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
     * createElement does not attach the item, so the caller must append the result to a parent in
     * the same document.
     */
    public Element makeElement(Document document, BuildContext buildContext) {
        Element result = document.createElement("item");
        if (color != null) {
            result.setAttribute("android:color", color.getAttributeValue());
        }
        if (state_activated != null) {
            result.setAttribute("android:state_activated", state_activated.getAttributeValue());
        }
        if (state_checkable != null) {
            result.setAttribute("android:state_checkable", state_checkable.getAttributeValue());
        }
        if (state_checked != null) {
            result.setAttribute("android:state_checked", state_checked.getAttributeValue());
        }
        if (state_enabled != null) {
            result.setAttribute("android:state_enabled", state_enabled.getAttributeValue());
        }
        if (state_focused != null) {
            result.setAttribute("android:state_focused", state_focused.getAttributeValue());
        }
        if (state_hovered != null) {
            result.setAttribute("android:state_hovered", state_hovered.getAttributeValue());
        }
        if (state_pressed != null) {
            result.setAttribute("android:state_pressed", state_pressed.getAttributeValue());
        }
        if (state_selected != null) {
            result.setAttribute("android:state_selected", state_selected.getAttributeValue());
        }
        if (state_window_focused != null) {
            result.setAttribute("android:state_window_focused", state_window_focused.getAttributeValue());
        }
        return result;
    }
}
