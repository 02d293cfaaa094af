/*
 * A resource reference that expects the "dimen" resource type and can be used wherever a dimension
 * source is accepted.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;

@AClass(detail = "A reference to a dimension resource")
public class DimensionReference extends ResourceReference implements DimensionSource {
    @Override
    protected String getExpectedType() {
        return "dimen";
    }
}
