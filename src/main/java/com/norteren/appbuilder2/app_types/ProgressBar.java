/*
 * A progress bar view node with a type choice, initially horizontal, and a progress value
 * expression evaluated at run time. When its layout element is populated, it gets the horizontal
 * bar style unless a style is already set.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.progress_bar.Type;
import com.norteren.appbuilder2.build.BuildContext;

import org.w3c.dom.Element;

@AClass(apiClass = "android.widget.ProgressBar",
        detail = "A user interface element" +
                " that indicates the progress of an operation.")
public class ProgressBar extends View {

    @AField(init = "horizontal",
            notAttr = "true",
            order = 1)
    private Type type;

    @AField(initClass = "Expression",
            group = "runtimeValue",
            detail = "Value of the progress evaluated at run time.")
    private Action progressValue;

    @Override
    protected void postPopulateAttributes(Element viewElement,
                                          Element parentElement,
                                          BuildContext context) {
        // Super runs first, so any style attribute it writes is seen by the check below.
        super.postPopulateAttributes(viewElement, parentElement, context);
        Type type = this.type;

        // A null type counts as horizontal, like the field's initial value; other types leave
        // style untouched.
        if (type == null || type.getString().equals("horizontal")) {
            if (!viewElement.hasAttribute("style"))
                viewElement.setAttribute("style",
                        "?android:attr/progressBarStyleHorizontal");
        }
    }
}
