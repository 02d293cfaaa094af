/*
 * Holds a URL string for actions. It can be built from a plain string, and it turns bare asset
 * names and absolute paths into file URLs. A static helper emits the JSON form of a URL node.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;

import org.json.JSONException;
import org.json.JSONObject;

@AClass(detail = "")
public class URL extends AppObject implements Action {

    @AField(valueField = true,
            mustHave = true,
            init = "about:blank",
            pick = "assetFile",
            doNotDisplay = true
    )
    private StringValue url;

    /**
     * Only a String is accepted and wrapped in a StringValue; any other object leaves the field
     * untouched, and super is not called.
     */
    @Override
    protected void initFromObject(Object obj) {
        if (obj instanceof String) {
            StringValue sv = new StringValue();
            sv.init(obj);
            setField("url", sv);
        }
    }

    public String getUrl() {
        String url = this.url.getString();
        if (url.contains(":"))
            return url;
        if (url.startsWith("/"))
            return "file://" + url;
        return "file:///assets/" + url;
    }

    /**
     * Builds an object of the form {"_type":"URL","url":url}. A JSONException is rethrown as an
     * Error, so callers need no checked handling.
     */
    public static JSONObject makeJsonValue(String url) {
        try {
            JSONObject json = new JSONObject();
            json.put("_type", "URL");
            json.put("url", url);
            return json;
        } catch (JSONException e) {
            throw new Error(e);
        }
    }
}
