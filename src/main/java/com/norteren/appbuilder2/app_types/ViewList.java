/*
 * A list of child views whose element type is LayoutSource.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;

import java.util.Set;

@AClass(detail = "")
public class ViewList extends List {
    @Override
    protected void getElementTypes(Set<Class<?>> elemTypes) {
        elemTypes.add(LayoutSource.class);
    }
}
