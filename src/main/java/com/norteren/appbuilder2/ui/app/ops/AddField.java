/*
 * Undoable edit that adds a named field to an AppObject; undo removes that field again. Only the
 * object id and field name are kept and serialized. Both actions look the object up by id at run
 * time and do nothing if no node has that id.
 */
package com.norteren.appbuilder2.ui.app.ops;

import com.norteren.appbuilder2.app_types.AppObject;
import com.norteren.appbuilder2.ui.app.AppTreeFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class AddField extends Operation {
    private final int objectId;
    private final String fieldName;

    public AddField(AppObject object, String fieldName) {
        super(object);
        // The cast keeps the id as the int that findNodeById and the JSON use.
        objectId = (int) object.getId();
        this.fieldName = fieldName;
    }

    public AddField(AppObject appObject, JSONObject json) throws JSONException {
        super(appObject);
        objectId = objectId(json);
        fieldName = fieldName(json);
    }


    @Override
    public void doAction(AppTreeFragment fragment) {
        // A node with this id that is not an AppObject makes the cast throw ClassCastException.
        AppObject object = (AppObject) fragment.getRootNode().findNodeById(objectId);
        if (object != null) object.doAddField(fieldName);
    }

    @Override
    public void undoAction(AppTreeFragment fragment) {
        AppObject object = (AppObject) fragment.getRootNode().findNodeById(objectId);
        if (object != null) object.doRemoveField(fieldName);
    }

    @Override
    protected void toJSON(JSONObject json) throws JSONException {
        putObjectId(json, objectId);
        putFieldName(json, fieldName);
    }
}
