/*
 * Reads a style resource from JSON and moves any top-level "parent" entry onto the nested style as
 * a style reference. At build time it passes the style's parent, its items and the configuration
 * string to the build context.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.build.BuildContext;
import com.norteren.appbuilder2.build.Buildable;

import java.util.HashMap;

import org.json.JSONObject;

@AClass(detail = "A style resource.")
public class StyleResource extends Resource implements Buildable {

    @AField(mustHave = true)
    private Style style;

    /**
     * The given JSON is changed: "parent" is removed before super reads the fields, so it is never
     * read as a field of this resource. It is reapplied only after super returns, because the
     * style field is filled in during that call.
     */
    @Override
    protected void initFromJSON(JSONObject json) {
        // a top-level "parent" is taken out before the fields are read
        Object parent = null;
        if (json.has("parent")) {
            parent = json.opt("parent");
            json.remove("parent");
        }
        super.initFromJSON(json);
        if (parent != null) {
            // and set on the style instead
            style.setField("parent", CommonNode.create(StyleReference.class, parent, getOwner()));
        }
    }

    @Override
    public String getType() {
        return "style";
    }

    @Override
    public void build(BuildContext ctx) {
        String name = getConfigurationString();
        String parent = style.getParentStyle();
        HashMap<String,String> items = new HashMap<>();
        style.getStyleItems(items);
        // The map starts empty and is filled by the style. The resource name comes first, and the
        // configuration string is passed third, after the parent.
        ctx.addStyle(getName(), parent, name, items);
    }
}
