/*
 * Defines one entry of the web drawer menu, with a required title, an optional icon URL and a
 * not-selectable flag. Menu.getRuntimeJSON calls getRuntimeJSON on each entry and appends the
 * result to the "items" array of drawer.json.
 */
package com.norteren.appbuilder2.app_types.drawer.menu;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.AppObject;
import com.norteren.appbuilder2.app_types.BooleanValue;
import com.norteren.appbuilder2.app_types.StringValue;
import com.norteren.appbuilder2.app_types.URL;
import com.norteren.appbuilder2.build.BuildContext;
import com.norteren.appbuilder2.build.Buildable;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

@AClass
public class Item extends AppObject implements Buildable {

    @AField
    private URL icon;

    @AField(
            mustHave = true
    )
    private StringValue title;

    @AField(
            init = "true"
    )
    private BooleanValue notSelectable;

    /**
     * Title is always written and throws NullPointerException if unset. Icon is only added when
     * present. notSelectable is written as the string "true" and is left out when false or null. A
     * JSONException is swallowed, so a partly filled object can come back.
     */
    public JSONObject getRuntimeJSON(BuildContext bc, File drawerDir) {

        JSONObject result = new JSONObject();
        try {

            result.put("title", title.getString());

            if (icon != null) {
                result.put("icon", icon.getUrl());
            }

            if (notSelectable != null && notSelectable.getBoolean()) {
                result.put("notSelectable", "true");
            }
        } catch (JSONException e) {}
        return result;
    }

    @Override
    public void build(BuildContext bc) {
    }
}
