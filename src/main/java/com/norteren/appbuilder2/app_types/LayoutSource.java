package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;

/**
 * The LayoutSource interface is used when execution of the Node returns a layout identifier.
 * */
@AClass(detail = "Execution returns an integer layout resource id.")
public interface LayoutSource extends AttributeSource, Action {
}
