/*
 * Base for undoable edits on the app tree: subclasses apply and revert themselves against the
 * fragment's root and write their state into JSON. toJSON tags that JSON with "_type" set to the
 * simple class name. fromJSON reverses this by loading the class of that name from this package
 * and invoking its public (node, JSONObject) constructor with the app's root. The protected
 * helpers fix the shared key names objectId, fieldName, value and oldValue for both directions.
 * Every JSON or reflection failure is rethrown as an Error.
 */
package com.norteren.appbuilder2.ui.app.ops;

import com.norteren.appbuilder2.app_types.CommonNode;
import com.norteren.appbuilder2.app_types_extra.NodeOwner;
import com.norteren.appbuilder2.easyapp.EasyApp;
import com.norteren.appbuilder2.ui.app.AppTreeFragment;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Operation {

    /**
     * Taken from the constructor's node; for operations parsed by fromJSON this is the root's
     * owner, and parseValue builds nodes with it.
     */
    public final NodeOwner owner;


    public Operation(CommonNode node) {
        owner = node.getOwner();
    }



    public abstract void doAction(AppTreeFragment fragment);
    public abstract void undoAction(AppTreeFragment fragment);

    protected void toJSON(JSONObject json) throws JSONException { }

    /**
     * The subclass hook runs after "_type" is put, so its own keys are merged into the same
     * object.
     */
    public JSONObject toJSON() {
        try {
            JSONObject result = new JSONObject();
            result.put("_type", getClass().getSimpleName());
            toJSON(result);
            return result;
        } catch (JSONException e) {
            throw new Error(e);
        }
    }

    public static Operation fromJSON(EasyApp app, JSONObject json) {
        try {
            String kindName = json.getString("_type");
            // Only classes in this package can be named, e.g. "SwapListItems" resolves to the ops
            // package's SwapListItems.
            String fullKindName = Operation.class.getPackage().getName() + '.' + kindName;
            try {
                Class<?> kindClass = Class.forName(fullKindName);
                // The operations' JSON constructors take a node of the app (they keep its owner)
                // and the JSON, not the EasyApp itself, so the app's root is passed.
                CommonNode root = app.getRoot();
                // getConstructors yields public constructors only. In the classes shown exactly
                // one of them has a JSONObject second parameter, so the match is unambiguous. A
                // first parameter such as AppObject matches only when the root is an instance of
                // it; otherwise this throws NoSuchMethodException, wrapped as Error.
                for (Constructor<?> cons : kindClass.getConstructors()) {
                    Class<?>[] types = cons.getParameterTypes();
                    if (types.length == 2 && types[0].isInstance(root) && types[1] == JSONObject.class)
                        return (Operation) cons.newInstance(root, json);
                }
                throw new NoSuchMethodException(fullKindName + "(node, JSONObject)");
            } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InstantiationException | InvocationTargetException e) {
                throw new Error(e);
            }
        } catch (JSONException e) {
            throw new Error(e);
        }
    }

    //----------- JSON ---------

    protected int objectId(JSONObject json) throws JSONException {
        return json.getInt("objectId");
    }

    protected String fieldName(JSONObject json) throws JSONException {
        return json.getString("fieldName");
    }

    /**
     * A JSONObject is copied and then built into a node with this operation's owner. A CommonNode
     * is returned as is. Anything else throws.
     */
    protected CommonNode parseValue(Object value) {
        if (value instanceof JSONObject) {
            JSONObject v = copy((JSONObject) value);
            return CommonNode.fromJSON(v, owner);
        }
        if (!(value instanceof CommonNode)) throw new Error("Expected JSONObject");
        return (CommonNode) value;
    }

    protected CommonNode value(JSONObject json) throws JSONException {
        Object v = json.get("value");
        return parseValue(v);
    }

    protected CommonNode oldValue(JSONObject json) throws JSONException {
        Object v = json.get("oldValue");
        return parseValue(v);
    }

    /**
     * Deep copy by string round trip; null stays null.
     */
    public JSONObject copy(JSONObject json) {
        if (json == null) return null;
        try {
            return new JSONObject(json.toString());
        } catch (JSONException e) {
            throw new Error(e);
        }
    }

    protected void putObjectId(JSONObject json, int objectId) throws JSONException {
        json.put("objectId", objectId);
    }

    protected void putFieldName(JSONObject json, String fieldName) throws JSONException {
        json.put("fieldName", fieldName);
    }

    /**
     * A null node yields null. org.json then drops the key on put, which is why "oldValue" can be
     * absent.
     */
    protected Object valueToJson(CommonNode value) {
        if (value == null) return null;
        try {
            return value.toJSON();
        } catch (JSONException e) {
            throw new Error(e);
        }
    }

    protected void putValue(JSONObject json, CommonNode value) throws JSONException {
        json.put("value", valueToJson(value));
    }

    protected void putOldValue(JSONObject json, CommonNode value) throws JSONException {
        json.put("oldValue", valueToJson(value));
    }
}
