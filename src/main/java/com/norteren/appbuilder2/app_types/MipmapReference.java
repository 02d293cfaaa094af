/*
 * Refers to a mipmap resource and also accepts a file object, which is turned into a ref value.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;

import org.json.JSONObject;

@AClass( detail = "A reference to a mipmap resource")
public class MipmapReference extends ResourceReference implements MipmapSource {

    @Override
    protected String getExpectedType() {
        return "mipmap";
    }

    @Override
    protected boolean initField(String name, Object value) {
        // The path_ key wins over path; dots become underscores behind an underscore prefix, so
        // icon.png gives @mipmap/_icon_png. The field counts as handled even when neither key is
        // present.
        if(name.equals("file")) {
            JSONObject file = (JSONObject) value;
            final String key = "path_";
            String path = null;
            if(file.has(key)) path = file.optString(key);
            else {
                final String key2 = "path";
                if(file.has(key2)) path = file.optString(key2);
            }
            if(path != null) {
                super.initField("ref", "@mipmap/_" + path.replace('.','_'));                
            }
            return true;
        }
        else return super.initField(name, value);
    }
}
