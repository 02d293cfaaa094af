/*
 * Creates per-node collapse state from a shared UI-state store, under the "apptree" section, keyed
 * by the node id as a decimal string. Each toggle is written straight back into that store through
 * saveNodeState.
 */
package com.norteren.appbuilder2.ui.app;

import android.util.Log;

import com.norteren.android.tree.NodeState;
import com.norteren.android.tree.NodeStateProvider;
import com.norteren.android.tree.TreeNode;
import com.norteren.appbuilder2.app_types.AppBase;
import com.norteren.utils.EasyJson;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AppNodeStateProvider implements NodeStateProvider {

    private static final String UISTATE_APPTREE = "apptree";
    private final EasyJson uiState;
    private final HashMap<Long, NodeState> states = new HashMap<>();

    public AppNodeStateProvider(EasyJson uiState) {
        this.uiState = uiState;
    }


    @Override
    public NodeState getNodeState(TreeNode node) {
        long id = node.getId();
        Boolean collapsed = (Boolean) uiState.getValue(UISTATE_APPTREE, node.getId() + "");
        // With no stored value, AppBase nodes start collapsed and every other node starts
        // expanded; e.g. an unseen AppBase with id 7 yields collapsed=true, and an unseen plain
        // node yields false.
        if (collapsed == null && node instanceof AppBase) {
            collapsed = true;
        }
        return new AppNodeState(this, id, collapsed == null ? false : collapsed);
    }

    void saveNodeState(AppNodeState state) {
        Log.i("ANSP", "Save: id=" + state.getId() + ", collapsed=" + state.isCollapsed());
        // The flag is stored as a Boolean, the type getNodeState casts it back to, so a later
        // getNodeState for the same id returns the toggled value.
        uiState.setValue(state.isCollapsed(), UISTATE_APPTREE, state.getId() + "");
    }

    @Override
    public void restore(JSONObject data) throws JSONException {

    }

    @Override
    public JSONObject save() throws JSONException {
        return null;
    }
}
