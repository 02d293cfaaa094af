package com.norteren.android.tree;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Assigns a node state to each tree node, can save and restore all node states to a JSON object.
 * States can be subclasses of NodeState. NodeStateProvider may create and restore the NodeStates
 * differently according to the node's Java class (using getClass()), or the node may contain
 * information on the implementation class for the node state (after having restored the tree node).
 * State of all nodes of the tree is saved at once.
 *
 */
public interface NodeStateProvider {

    /**
     * Returns node state for a tree node, or null if no state is needed
     *
     * @param node
     * @return
     */
    NodeState getNodeState(TreeNode node);

    /**
     * Saves all created node states to a JSON object
     *
     * @return JSON object, or null if no state to save
     * @throws JSONException
     */
    JSONObject save() throws JSONException;

    /**
     * Restores node states from a JSON object
     *
     * @param json must not be null, but may be empty
     * @throws JSONException
     */
    void restore(JSONObject json) throws JSONException;

}
