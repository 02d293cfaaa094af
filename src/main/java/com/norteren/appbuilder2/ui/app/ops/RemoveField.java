/*
 * Undoable removal of a named field from an AppObject. The field's current value is captured at
 * construction, and undo puts it back with doSetField. The captured node is serialized as "value"
 * next to the object id and field name.
 */
package com.norteren.appbuilder2.ui.app.ops;

import com.norteren.appbuilder2.app_types.AppObject;
import com.norteren.appbuilder2.app_types.CommonNode;
import com.norteren.appbuilder2.ui.app.AppTreeFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoveField extends Operation {
    private final int objectId;
    private final String fieldName;
    private final CommonNode value;

    public RemoveField(AppObject object, String fieldName) {
        super(object);
        objectId = object.getIntId();
        this.fieldName = fieldName;
        // Read when the operation is built, not when doAction runs, so it must be constructed
        // before the field is removed.
        value = object.getFieldValue(fieldName);
    }

    public RemoveField(AppObject appObject, JSONObject json) throws JSONException {
        super(appObject);
        objectId = objectId(json);
        fieldName = fieldName(json);
        // value(json) uses json.get, which throws JSONException when "value" is absent.
        value = value(json);
    }

    @Override
    public void doAction(AppTreeFragment fragment) {
        AppObject object = (AppObject) fragment.getRootNode().findNodeById(objectId);
        if (object != null) object.doRemoveField(fieldName);
    }

    @Override
    public void undoAction(AppTreeFragment fragment) {
        AppObject object = (AppObject) fragment.getRootNode().findNodeById(objectId);
        // Undo sets the same captured node instance back each time rather than a copy.
        if (object != null) object.doSetField(fieldName, value);
    }

    @Override
    protected void toJSON(JSONObject json) throws JSONException {
        putObjectId(json, objectId);
        putFieldName(json, fieldName);
        putValue(json, value);
    }
}
