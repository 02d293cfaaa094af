/*
 * Undoable replacement of a named field's value on an AppObject. The previous value is read at
 * construction and written back on undo. The previous value may be null, for a field that had no
 * value. Both values are serialized as nodes.
 */
package com.norteren.appbuilder2.ui.app.ops;

import com.norteren.appbuilder2.app_types.AppObject;
import com.norteren.appbuilder2.app_types.CommonNode;
import com.norteren.appbuilder2.ui.app.AppTreeFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class SetFieldValue extends Operation {
    private final int objectId;
    private final String fieldName;
    private final CommonNode value;
    private final CommonNode oldValue;

    public SetFieldValue(AppObject object, String fieldName, CommonNode value) {
        super(object);
        objectId = object.getIntId();
        this.fieldName = fieldName;
        this.value = value;
        // Captured before doAction, so the operation must be built while the field still holds its
        // old value.
        oldValue = object.getFieldValue(fieldName);
    }

    /**
     * "value" must be present as a JSON object when parsing; json.get throws on a missing key.
     * "oldValue" is absent when the field had no previous value.
     */
    public SetFieldValue(AppObject object, JSONObject json) throws JSONException {
        super(object);
        objectId = objectId(json);
        fieldName = fieldName(json);
        value = value(json);
        // Keeps oldValue null rather than throwing when the key is absent.
        oldValue = json.has("oldValue") ? oldValue(json) : null;
    }


    @Override
    public void doAction(AppTreeFragment fragment) {
        AppObject object = (AppObject) fragment.getRootNode().findNodeById(objectId);
        if (object != null) object.doSetField(fieldName, value);
    }

    @Override
    public void undoAction(AppTreeFragment fragment) {
        AppObject object = (AppObject) fragment.getRootNode().findNodeById(objectId);
        // When oldValue is null, undo passes null to doSetField.
        if (object != null) object.doSetField(fieldName, oldValue);
    }

    @Override
    protected void toJSON(JSONObject json) throws JSONException {
        putObjectId(json, objectId);
        putFieldName(json, fieldName);
        putValue(json, value);
        // A null oldValue leaves the key out of the JSON, which the JSON constructor's has check
        // accounts for.
        putOldValue(json, oldValue);
    }
}
