/*
 * Holds the collapsed flag of one tree node, identified by a numeric id. Toggling flips the flag
 * and writes it straight back through the provider that created it. Save and restore only carry
 * the flag as a JSON object.
 */
package com.norteren.appbuilder2.ui.app;

import com.norteren.android.tree.NodeState;

import org.json.JSONException;
import org.json.JSONObject;

public class AppNodeState implements NodeState {

    private final long id;
    private boolean collapsed;
    private final AppNodeStateProvider provider;

    public AppNodeState(AppNodeStateProvider provider, long id, boolean collapsed) {
        this.provider = provider;
        this.id = id;
        this.collapsed = collapsed;
    }

    public long getId() {
        return id;
    }

    @Override
    public boolean isCollapsed() {
        return collapsed;
    }

    @Override
    public void toggleCollapsed() {
        collapsed = !collapsed;
        provider.saveNodeState(this);
    }

    @Override
    public JSONObject save() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("collapsed", collapsed);
        return object;
    }

    @Override
    public void restore(JSONObject data) throws JSONException {
        // A missing key restores the node as expanded (false).
        collapsed = data.optBoolean("collapsed", false);
    }
}
