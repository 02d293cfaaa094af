/*
 * Undoable exchange of two positions in a List, located by id at run time; both actions do nothing
 * if the list is gone. Undo calls doSwap with the indices reversed. Only the id and the two
 * indices are serialized.
 */
package com.norteren.appbuilder2.ui.app.ops;

import com.norteren.appbuilder2.app_types.CommonNode;
import com.norteren.appbuilder2.app_types.List;
import com.norteren.appbuilder2.ui.app.AppTreeFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class SwapListItems extends Operation {
    private final int objectId;
    private final int idx1;
    private final int idx2;

    public SwapListItems(List list, int idx1, int idx2) {
        super(list);
        objectId = list.getIntId();
        this.idx1 = idx1;
        this.idx2 = idx2;
    }

    public SwapListItems(CommonNode node, JSONObject json) throws JSONException {
        super(node);
        objectId = objectId(json);
        idx1 = json.getInt("idx1");
        idx2 = json.getInt("idx2");
    }


    @Override
    public void doAction(AppTreeFragment fragment) {
        List list = (List) fragment.getRootNode().findNodeById(objectId);
        if (list != null) {
            list.doSwap(idx1, idx2);
        }
    }

    @Override
    public void undoAction(AppTreeFragment fragment) {
        List list = (List) fragment.getRootNode().findNodeById(objectId);
        if (list != null) {
            // Undo swaps the same pair, so an exchange is restored: [a,b,c] swapped at 0 and 2
            // gives [c,b,a], and swapping 2 and 0 gives [a,b,c] again.
            list.doSwap(idx2, idx1);
        }
    }

    @Override
    protected void toJSON(JSONObject json) throws JSONException {
        putObjectId(json, objectId);
        json.put("idx1", idx1);
        json.put("idx2", idx2);
    }
}
