/*
 * Undoable edit that replaces a node's state with a JSON snapshot through node.update; undo
 * applies the old snapshot the same way. After each action the node is selected in its app viewer.
 * The two JSON objects are stored and applied as given, without copying, which is why update must
 * leave them unchanged.
 */
package com.norteren.appbuilder2.ui.app.ops;

import com.norteren.appbuilder2.app_types.CommonNode;
import com.norteren.appbuilder2.ui.app.AppTreeFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateNode extends Operation {
    private final int objectId;
    private final JSONObject value;
    private final JSONObject oldValue;

    public UpdateNode(CommonNode node, JSONObject value, JSONObject oldValue) {
        super(node);
        objectId = node.getIntId();
        this.value = value;
        this.oldValue = oldValue;
    }

    public UpdateNode(CommonNode node, JSONObject json) throws JSONException {
        super(node);
        objectId = objectId(json);
        // Both keys must hold JSON objects; getJSONObject throws JSONException otherwise.
        value = json.getJSONObject("value");
        oldValue = json.getJSONObject("oldValue");
    }

    @Override
    public void doAction(AppTreeFragment fragment) {
        CommonNode node = fragment.getRootNode().findNodeById(objectId);
        if (node == null) return;
        try {
            node.update(value); // update shall not mutate "value" !
            // Selecting the node moves the viewer's selection to the edited node after every do or
            // undo.
            node.getAppViewer().selectNode(node);
        } catch (JSONException e) {
            // The checked JSONException from update is rethrown unchecked, since doAction declares
            // no exception.
            throw new Error(e);
        }
    }

    @Override
    public void undoAction(AppTreeFragment fragment) {
        CommonNode node = fragment.getRootNode().findNodeById(objectId);
        if (node == null) return;
        try {
            node.update(oldValue); // update shall not mutate "oldValue" !
            node.getAppViewer().selectNode(node);
        } catch (JSONException e) {
            throw new Error(e);
        }
    }

    @Override
    protected void toJSON(JSONObject json) throws JSONException {
        putObjectId(json, objectId);
        json.put("value", value);
        json.put("oldValue", oldValue);
    }
}
