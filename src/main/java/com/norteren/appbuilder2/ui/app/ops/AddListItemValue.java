/*
 * Undoable insertion of a given node into a List at an index. The node is stored as a JSON
 * snapshot taken at construction, so later edits to that node do not change the operation. Each
 * doAction builds a fresh node from the snapshot, so a redo after an undo inserts a new instance.
 * Undo removes by the same index.
 */
package com.norteren.appbuilder2.ui.app.ops;

import com.norteren.appbuilder2.app_types.CommonNode;
import com.norteren.appbuilder2.app_types.List;
import com.norteren.appbuilder2.ui.app.AppTreeFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class AddListItemValue extends Operation {
    private final int objectId;
    private final JSONObject value;
    private final int index;

    public AddListItemValue(List list, CommonNode value, int index) {
        super(list);
        objectId = list.getIntId();
        try {
            this.value = value.toJSON();
        } catch (JSONException e) {
            // toJSON's checked JSONException is rethrown unchecked, so the constructor declares no
            // exception.
            throw new Error(e);
        }
        this.index = index;
    }

    public AddListItemValue(CommonNode node, JSONObject json) throws JSONException {
        super(node);
        objectId = objectId(json);
        value = json.getJSONObject("value");
        index = json.getInt("index");
    }

    @Override
    public void doAction(AppTreeFragment fragment) {
        List list = (List) fragment.getRootNode().findNodeById(objectId);
        if (list != null) {
            // A copy is parsed, so the stored snapshot stays intact whatever fromJSON does with
            // its input, and every redo starts from the same JSON. The new node takes the list's
            // owner.
            list.doInsertItem(CommonNode.fromJSON(copy(value), list.getOwner()), index);
        }
    }

    @Override
    public void undoAction(AppTreeFragment fragment) {
        List list = (List) fragment.getRootNode().findNodeById(objectId);
        if (list != null) {
            list.doRemoveItem(index);
        }
    }

    @Override
    protected void toJSON(JSONObject json) throws JSONException {
        putObjectId(json, objectId);
        json.put("value", value);
        json.put("index", index);
    }
}
