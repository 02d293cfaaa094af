package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;

@AClass(detail = "A reference to a layout resource")
public class LayoutReference extends ResourceReference implements LayoutSource {
    /**
     * In most cases ResourceReference must have a specific type of resource.
     *
     * @return a lower case string - the expected resource type (or empty string)
     */
    @Override
    protected String getExpectedType() {
        // The referenced resource must be of type "layout".
        return "layout";
    }
}
