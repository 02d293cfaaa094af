/*
 * Undoable removal of the item at an index of a List. The item is saved at construction and
 * reinserted at the same index on undo. The saved node is serialized as "value" with the index.
 */
package com.norteren.appbuilder2.ui.app.ops;

import com.norteren.appbuilder2.app_types.CommonNode;
import com.norteren.appbuilder2.app_types.List;
import com.norteren.appbuilder2.ui.app.AppTreeFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoveListItem extends Operation {
    private final int objectId;
    private final int index;
    private final CommonNode value;

    public RemoveListItem(List list, int index) {
        super(list);
        objectId = (int) list.getId();
        this.index = index;
        // Captured before removal; this object must be built before doAction, since afterwards
        // index would point at a different item.
        value = list.get(index);
    }

    public RemoveListItem(CommonNode node, JSONObject json) throws JSONException {
        super(node);
        objectId = objectId(json);
        index = json.getInt("index");
        // Requires "value" in the JSON; json.get throws JSONException when it is missing.
        value = value(json);
    }

    @Override
    public void doAction(AppTreeFragment fragment) {
        List list = (List) fragment.getRootNode().findNodeById(objectId);
        if (list != null) {
            list.doRemoveItem(index);
        }
    }

    @Override
    public void undoAction(AppTreeFragment fragment) {
        List list = (List) fragment.getRootNode().findNodeById(objectId);
        if (list != null) {
            // Reinserts the same saved node object each time, unlike AddListItemValue, which
            // builds a new node from JSON.
            list.doInsertItem(value, index);
        }
    }

    @Override
    protected void toJSON(JSONObject json) throws JSONException {
        putObjectId(json, objectId);
        json.put("index", index);
        putValue(json, value);
    }
}
