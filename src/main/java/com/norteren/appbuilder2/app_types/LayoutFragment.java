/*
 * Turns a fragment node into a <fragment> layout element whose android:name is the className field
 * or, when that field is null, the class name a subclass supplies through getClassName.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.build.BuildContext;

import org.w3c.dom.Element;

@AClass(
        apiClass = "androidx.fragment.app.Fragment",
        detail = "Represents a <fragment> element in a layout."
)
public class LayoutFragment extends LayoutElement {

    @AField(
            init = "androidx.fragment.app.Fragment",
            detail = "The class name that implements this fragment." +
                    " The class should be a descendant of androidx.fragment.app.Fragment class.",
            notAttr = "true"
    )
    private StringValue className;

    @Override
    protected String getElementName() {
        // The element tag is always "fragment". The class name goes into android:name.
        return "fragment";
    }

    protected String getClassName() {
        // Returning null here means the class name must come from the className field.
        return null;
    }

    @Override
    protected void populateAttributes(Element el, Element entryEl, BuildContext bc) {
        super.populateAttributes(el, entryEl, bc);
        var nm = (className != null) ? className.getString() : getClassName();
        // With neither source the build stops with an Error; validate reports the same case as
        // invalid.
        if (nm == null) {
            throw new Error("No class name for " + getClass().getSimpleName());
        } else {
            el.setAttribute("android:name", nm);
        }
    }

    @Override
    public void validate() {
        super.validate();
        if (className == null) {
            if (getClassName() == null) {
                setInvalidStatus(true, "Must have a className");
            }
        } else {
            // A className that is present but empty marks the field itself invalid, not this node.
            if (className.isEmpty()) {
                className.setInvalidStatus(true, "Must not be empty");
            }
        }
    }
}
