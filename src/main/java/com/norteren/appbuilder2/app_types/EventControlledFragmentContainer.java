/*
 * Fragment container driven by events. It has an event name that defaults to "fragmentEvent", an
 * optional starting name and an optional name-to-fragment expression, and all three are marked
 * notAttr.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types_extra.ScopeVarInfo;

@AClass(detail="A FragmentContainerView that is controlled by events. If nameToFragment field is not present, a layout resource with matching name is used.")
public class EventControlledFragmentContainer extends FragmentContainerView {
    @AField(init="fragmentEvent", mustHave = true, notAttr = "true")
    private StringValue eventName;

    @AField(detail="The name to use to set the initial fragment", notAttr = "true")
    private StringValue startName;

    /**
     * Declares one scope variable, a string called "name", described as the name to be converted
     * into a fragment.
     */
    private static final ScopeVarInfo[] nameToFragment_svi = new ScopeVarInfo[]{
            new ScopeVarInfo("name", "string", "The name that is to be converted into a fragment.")
    };

    @AField(initClass = "Expression", detail = "Convert a name to a Fragment object. This action should evaluate to an androidx.fragment.app.Fragment or to a layout resource id. It can also be a javascript object that maps a name into a Fragment or layout resource id.", notAttr = "true")
    private Action nameToFragment;
}
