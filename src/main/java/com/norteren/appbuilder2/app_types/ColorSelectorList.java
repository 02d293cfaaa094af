package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;

import java.util.Set;

/**
 * List whose only element type is ColorSelectorItem.
 */
@AClass(detail = "")
public class ColorSelectorList extends List {
    @Override
    protected void getElementTypes(Set<Class<?>> result) {
        result.add(ColorSelectorItem.class);
    }

}
