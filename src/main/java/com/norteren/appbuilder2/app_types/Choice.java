/*
 * Holds one string picked from a list that a subclass supplies through getItems, and stores it in
 * JSON under "value_". cmdPick puts the choices, any titles and details, the multiple flag and the
 * current value into a Bundle, then opens a select dialog under the request id "pickValue".
 * onSelectDialogResult sends that result to setValue. setValue runs an UpdateNode carrying the new
 * and old values under the "value" key, which is the key update reads. The same string serves as
 * card value, attribute value, getString and toString.
 */
package com.norteren.appbuilder2.app_types;

import android.os.Bundle;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types_extra.MetaInfo;
import com.norteren.appbuilder2.easyapp.AvailableCommands;
import com.norteren.appbuilder2.ui.app.ops.UpdateNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@AClass(detail = "A set of string values to choose from.")
public abstract class Choice extends AppObject implements Action, AttributeSource {
    /**
     * JSON persistence key, distinct from the plain "value" key used in the update payloads.
     */
    public static final String KEY_VALUE = "value_";
    private String value;

    protected abstract Items getItems();

    /**
     * The first entry is the default, so an empty choices list throws IndexOutOfBoundsException
     * here.
     */
    protected String getDefaultValue() {
        return getItems().choices.get(0);
    }

    protected boolean allowMultiple() {
        return false;
    }

    @Override
    protected void initFromObject(Object object) {
        // Any object is stored through its toString, so it is not checked against getItems.
        value = object.toString();
    }

    @Override
    protected void initFromJSON(JSONObject object) {
        // A missing key gives an empty string, not getDefaultValue. The key is removed before
        // super.initFromJSON so the rest of the object no longer carries it.
        value = object.optString(KEY_VALUE, "");
        object.remove(KEY_VALUE);
        super.initFromJSON(object);
    }

    @Override
    protected void initNew() {
        super.initNew();
        value = getDefaultValue();
    }

    @Override
    public JSONObject toJSON() throws JSONException {
        JSONObject result = super.toJSON();
        result.put(KEY_VALUE, value);
        return result;
    }

    @Override
    public String getCardType() {
        return null;
    }

    @Override
    public int getValueLayout() {
        return getTextFieldLayout();
    }

    @Override
    public String getCardValue() {
        return value;
    }

    public String getString() {
        return value;
    }

    @Override
    public String getAttributeValue() {
        return value;
    }

    @Override
    public void getAvailableCommands(AvailableCommands result) {
        super.getAvailableCommands(result);
        result.canPick = true;
    }

    @Override
    public void cmdPick() {
        Items items = getItems();
        Bundle args = new Bundle();
        args.putString("what", "choice");
        // Bundle stores string lists as arrays, so the ordered choices are copied into one of
        // matching size.
        String[] choices = new String[items.choices.size()];
        items.choices.toArray(choices);
        args.putStringArray("list", choices);
        // "titles" and "details" are put only when at least one choice has an entry, so the
        // receiver may find neither key.
        if (items.titles.size() != 0) {
            Bundle b = new Bundle();
            for (String key : items.titles.keySet()) {
                b.putString(key, items.titles.get(key));
            }
            args.putBundle("titles", b);
        }
        if (items.details.size() != 0) {
            Bundle b = new Bundle();
            for (String key : items.details.keySet()) {
                b.putString(key, items.details.get(key));
            }
            args.putBundle("details", b);
        }
        args.putBoolean("multiple", allowMultiple());
        args.putString("value", value);
        getAppViewer().openSelectDialog(this, "pickValue", args);
    }

    @Override
    public void update(JSONObject json) throws JSONException {
        // getString throws JSONException when "value" is absent, unlike the optString used in
        // initFromJSON.
        value = json.getString("value");
        nodeChanged(this);
    }

    private void setValue(String value) {
        JSONObject newData = new JSONObject();
        JSONObject oldData = new JSONObject();
        try {
            newData.put("value", value);
            oldData.put("value", this.value);
        } catch (JSONException je) {
        }
        // The operation gets the new value and the previous one, each under "value".
        UpdateNode op = new UpdateNode(this, newData, oldData);
        getAppViewer().execute(op);
    }

    @Override
    public void onSelectDialogResult(String requestId, String result, Bundle data) {
        // Only the request id used in cmdPick is handled here; any other dialog result goes to the
        // superclass.
        if ("pickValue".equals(requestId)) {
            setValue(result);
        } else {
            super.onSelectDialogResult(requestId, result, data);
        }
    }

    @Override
    public String toString() {
        return value;
    }

    /**
     * Choices keep their insertion order, so the first added is the default. A repeated choice
     * adds a second list entry, and its title and detail overwrite the earlier map entries.
     */
    public static class Items {
        public final ArrayList<String> choices = new ArrayList<String>();
        public final Map<String, String> titles = new HashMap<String, String>();
        public final Map<String, String> details = new HashMap<String, String>();

        public Items add(String choice, String title, String detail) {
            choices.add(choice);
            if (title != null) {
                titles.put(choice, title);
            }
            if (detail != null) {
                details.put(choice, detail);
            }
            return this;
        }

        public boolean isValidChoice(String value) {
            return choices.contains(value);
        }
    }

    /**
     * Builds the same "value_" shape toJSON writes, tagged with "_type" from MetaInfo.classToType.
     * A JSONException is rethrown as an Error.
     */
    public static JSONObject makeJsonValue(Class<? extends Choice> clazz, String value) {
        try {
            JSONObject result = new JSONObject();
            result.put("_type", MetaInfo.classToType(clazz));
            result.put(KEY_VALUE, value);
            return result;
        } catch (JSONException je) {
            throw new Error(je);
        }
    }
}
