/*
 * List node that limits its elements to DrawableSelectorItem by reporting that single element
 * type.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;

import java.util.Set;

@AClass(detail = "")
public class DrawableSelectorList extends List {
    @Override
    protected void getElementTypes(Set<Class<?>> types) {
        types.add(DrawableSelectorItem.class);
    }
}
