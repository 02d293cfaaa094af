/*
 * Named color resource whose value comes from a required color field, a Color by default. build
 * registers that field's attribute value under the resource name and configuration string.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.build.BuildContext;
import com.norteren.appbuilder2.build.Buildable;

@AClass(detail = "A color resource")
public class ColorResource extends Resource implements Buildable {
    @AField(initClass = "Color", ct = true, mustHave = true)
    private ColorAttributeSource color;

    @Override
    public String getType() {
        return "color";
    }

    @Override
    public void build(BuildContext context) {
        context.addColor(color.getAttributeValue(), getName(), getConfigurationString());
    }
}
