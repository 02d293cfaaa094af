/*
 * Undoable insertion of a new item of a named type at a given index of a List. Undo removes
 * whatever item is at that same index, so it relies on the list not having shifted since doAction.
 * The instanceof checks make both actions no-ops when the id is missing or names a node that is
 * not a List. The JSON keys are objectId, type and index.
 */
package com.norteren.appbuilder2.ui.app.ops;

import com.norteren.appbuilder2.app_types.CommonNode;
import com.norteren.appbuilder2.app_types.List;
import com.norteren.appbuilder2.ui.app.AppTreeFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class AddListItem extends Operation {
    private final int objectId;
    private final String type;
    private final int index;

    public AddListItem(List list, String type, int index) {
        super(list);
        objectId = (int) list.getId();
        this.type = type;
        this.index = index;
    }

    public AddListItem(CommonNode node, JSONObject json) throws JSONException {
        super(node);
        objectId = objectId(json);
        // getString and getInt throw JSONException when "type" or "index" is missing.
        type = json.getString("type");
        index = json.getInt("index");
    }

    @Override
    public void doAction(AppTreeFragment fragment) {
        CommonNode object = fragment.getRootNode().findNodeById(objectId);
        if (object instanceof List) {
            List list = (List) object;
            list.doAddItem(type, index);
        }
    }

    @Override
    public void undoAction(AppTreeFragment fragment) {
        CommonNode object = fragment.getRootNode().findNodeById(objectId);
        if (object instanceof List) {
            List list = (List) object;
            // Removes by index, not by identity, so the inserted item must still sit at index.
            list.doRemoveItem(index);
        }
    }

    @Override
    protected void toJSON(JSONObject json) throws JSONException {
        putObjectId(json, objectId);
        json.put("type", type);
        json.put("index", index);
    }
}
