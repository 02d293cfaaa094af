/*
 * A named dimen resource holding a required dimension source, a literal Dimension by default.
 * During build, its attribute text is emitted along with the resource's configuration string.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.build.BuildContext;
import com.norteren.appbuilder2.build.Buildable;

@AClass
public class DimensionResource extends Resource implements Buildable {
    @AField(initClass = "Dimension", mustHave = true)
    private DimensionSource dimension;

    @Override
    public String getType() {
        return "dimen";
    }

    @Override
    public void build(BuildContext context) {
        context.addDimension(getName(), dimension.getAttributeValue(), getConfigurationString());
    }
}
