/*
 * A FrameLayout variant that emits the FragmentContainerView tag instead of the inherited element
 * name. It also declares a hidden views list that is not written as an attribute.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;

@AClass(
        apiClass = "androidx.fragment.app.FragmentContainerView",
        detail = "FragmentContainerView is a customized Layout designed specifically for Fragments."
)
public class FragmentContainerView extends FrameLayout{


    @AField(notAttr = "true", doNotDisplay = true)
    private ViewList views;


    @Override
    protected String getElementName() {
        // The fully qualified class name is used as the XML tag, as layout XML needs for views
        // outside the framework.
        return "androidx.fragment.app.FragmentContainerView";
    }
}
