package com.norteren.android.tree;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * State of a tree node like collapsed (folded),
 * can be saved to JSON and restored from JSON.
 * Tree can use getParent() and getId() to figure out state heirarchy and match state with corresponding tree node
 */
public interface NodeState {

    /**
     * Is the node in collapsed state ?
     *
     * @return node collapsed state
     */
    boolean isCollapsed();

    /**
     * Changes the collapsed state to opposite
     */
    void toggleCollapsed();

    /**
     * Saves the node state to a JSON object
     *
     * @return JSON object, or null if no state to save
     * @throws JSONException
     */
    JSONObject save() throws JSONException;

    /**
     * Restores the node state from a JSON object
     *
     * @param json must not be null, but may be empty
     * @throws JSONException
     */
    void restore(JSONObject json) throws JSONException;

}
