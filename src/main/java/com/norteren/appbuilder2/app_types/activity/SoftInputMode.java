/*
 * Turns a pipe-separated soft input mode string such as "stateHidden|adjustResize" into a State
 * choice and an Adjust choice, and joins them back into that form. initFromObject and
 * makeJsonValue parse the text the same way. initFromObject stores the two parts as child nodes of
 * the current owner. makeJsonValue instead builds a JSON object tagged "Activity.SoftInputMode".
 * getAttributeValue and getCardValue then read the stored nodes back as one string.
 */
package com.norteren.appbuilder2.app_types.activity;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.AppObject;
import com.norteren.appbuilder2.app_types.AttributeSource;
import com.norteren.appbuilder2.app_types.Choice;
import com.norteren.appbuilder2.app_types.CommonNode;
import com.norteren.appbuilder2.app_types.activity.soft_input_mode.Adjust;
import com.norteren.appbuilder2.app_types.activity.soft_input_mode.State;

import org.json.JSONException;
import org.json.JSONObject;

@AClass
public class SoftInputMode extends AppObject implements AttributeSource {
    @AField(mustHave = true, detail = "", ct = true)
    private State state;
    @AField(mustHave = true, detail = "", ct = true)
    private Adjust adjust;

    protected void initFromObject(Object object) {
        if (object instanceof String) {
            String v = (String)object;
            // split takes a regex, so the pipe has to be escaped or every character would become
            // its own token.
            String[] t = v.split("\\|");
            String state = "stateUnspecified";
            String adjust = "adjustUnspecified";
            for (int i = 0; i < t.length; i++) {
                String s = t[i];
                // If a prefix repeats, the later token wins, and tokens with neither prefix are
                // dropped: "adjustPan|foo|stateHidden" gives state "stateHidden" and adjust
                // "adjustPan".
                if (s.startsWith("state")) state = s;
                else if (s.startsWith("adjust")) adjust = s;
            }
            setField("state", CommonNode.create(State.class, state, getOwner()));
            setField("adjust", CommonNode.create(Adjust.class, adjust, getOwner()));
        }
    }

    public String getAttributeValue() {
        // Expects both fields to be set and always emits both parts, e.g.
        // "stateUnspecified|adjustResize" even if only the adjust part was given.
        return state.getAttributeValue() + "|" + adjust.getAttributeValue();
    }

    public String getCardType() {
        return null;
    }

    public String getCardValue() {
        return getAttributeValue();
    }

    public int getValueLayout() {
        return getTextFieldLayout();
    }

    public static JSONObject makeJsonValue(String s) {
        try { 
            String state = "stateUnspecified";
            String adjust = "adjustUnspecified";
            String[] t = s.split("\\|");
            for (int i = 0; i < t.length; i++) {
                s = t[i];
                if (s.startsWith("state")) state = s;
                else if (s.startsWith("adjust")) adjust = s;
            }
            JSONObject result = new JSONObject();
            result.put("_type", "Activity.SoftInputMode");
            result.put("state", Choice.makeJsonValue(State.class, state));
            result.put("adjust", Choice.makeJsonValue(Adjust.class, adjust));
            return result;
        } catch (JSONException e) {
            // JSONException is checked, so it is rethrown as an unchecked Error and callers need
            // no try block.
            throw new Error(e);
        }
    }


}
