/*
 * Resource reference limited to the "color" type, and usable wherever a ColorAttributeSource is
 * accepted.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;

@AClass(detail = "A reference to a color resource")
public class ColorReference extends ResourceReference implements ColorAttributeSource {
    @Override
    protected String getExpectedType() {
        return "color";
    }
}
