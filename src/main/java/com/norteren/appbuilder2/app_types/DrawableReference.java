/*
 * Reference to a drawable resource that can also be loaded from a file entry. The entry's path is
 * turned into a generated drawable reference.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;

import org.json.JSONObject;

@AClass(detail = "A reference to a drawable resource")
public class DrawableReference extends ResourceReference implements DrawableAttributeSource {
    @Override
    protected String getExpectedType() {
        return "drawable";
    }

    @Override
    protected boolean initField(String fieldName, Object jValue) {
        if (fieldName.equals("file")) {
            JSONObject attrFile = (JSONObject) jValue;

            // "path_" is preferred over "path"; if neither is present, no reference is set.
            String path = attrFile.has("path_") ? attrFile.optString("path_")
                    : attrFile.has("path") ? attrFile.optString("path")
                    : null;

            // Dots become underscores behind a leading underscore: path "icon.png" gives
            // "@drawable/_icon_png".
            if (path != null) super.initField("ref", "@drawable/_" + path.replace('.', '_'));
            // The file entry counts as handled even when no path was found.
            return true;
        } else return super.initField(fieldName, jValue);
    }
}
