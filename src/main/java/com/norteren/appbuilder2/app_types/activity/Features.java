/*
 * A List whose getElementTypes registers ActivityFeature as the only element type this class adds.
 */
package com.norteren.appbuilder2.app_types.activity;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.List;

import java.util.Set;

@AClass(detail = "")
public class Features extends List {

    /**
     * Adds to the caller-supplied set rather than returning a new one.
     */
    @Override
    protected void getElementTypes(Set<Class<?>> types) {
        types.add(ActivityFeature.class);
    }
}
