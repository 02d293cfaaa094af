/*
 * Displays a node tree from JSON in a TreeView that acts as its own node owner and view factory.
 * loadSubtree first sets the id counter past the largest id in the JSON, so CommonNode.fromJSON
 * can number nodes that lack one. It then installs the state provider and itself as view factory
 * before setting the root. Fold states live in a map keyed by node id and are never saved, and
 * ReadOnlyViewer gives nodes an AppViewer whose editing calls are ignored.
 */
package com.norteren.appbuilder2.ui;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.norteren.android.tree.NodeState;
import com.norteren.android.tree.NodeStateProvider;
import com.norteren.android.tree.TreeNode;
import com.norteren.android.tree.TreeView;
import com.norteren.android.tree.TreeViewFactory;
import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.app_types.CommonNode;
import com.norteren.appbuilder2.app_types_extra.NodeOwner;
import com.norteren.appbuilder2.easyapp.AppViewer;
import com.norteren.appbuilder2.ui.app.ops.Operation;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A read-only tree of nodes loaded from JSON, such as a help sample. Every node starts unfolded;
 * a node can be selected and folded, but nothing can be edited.
 */
public class SubtreeView extends TreeView implements NodeOwner, TreeViewFactory {
    /**
     * Null until loadSubtree has run.
     */
    private CommonNode root;
    private int nextId;
    /**
     * Fold state per node id, created on first request by StateProvider and cleared on each load,
     * so states from an earlier tree never match ids in the new one.
     */
    private final HashMap<Long, NodeState> states = new HashMap<>();
    private final AppViewer appViewer = new ReadOnlyViewer();

    public SubtreeView(Context context) {
        super(context);
    }

    public SubtreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubtreeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the node tree in json (the app.easy node format); nodes without an id get ones above
     * the highest id present.
     */
    public void loadSubtree(JSONObject json) {
        // Must come before fromJSON, which is given this view as owner and may call nextId while
        // building nodes; ids 1, 4 and 7 set the counter to 8.
        nextId = maxId(json) + 1;
        states.clear();
        root = CommonNode.fromJSON(json, this);
        // The provider and the factory are set before the root is handed to the tree.
        setNodeStateProvider(new StateProvider());
        setViewFactory(this);
        setRootNode(root);
    }

    /**
     * Walks every value in the JSON, not only node children, and returns the largest id found
     * anywhere, or 0 when there is none; a root with id 3 and children with ids 9 and none gives
     * 9.
     */
    private static int maxId(Object o) {
        int max = 0;
        if (o instanceof JSONObject) {
            JSONObject j = (JSONObject) o;
            // optInt gives 0 for a missing or non-numeric id, so such a node never raises the
            // maximum.
            max = j.optInt(CommonNode.KEY_ID, 0);
            for (Iterator<String> keys = j.keys(); keys.hasNext(); )
                max = Math.max(max, maxId(j.opt(keys.next())));
        } else if (o instanceof JSONArray) {
            JSONArray a = (JSONArray) o;
            for (int i = 0; i < a.length(); i++)
                max = Math.max(max, maxId(a.opt(i)));
        }
        return max;
    }

    @Override
    public String getOwnerId() {
        return "Subtree";
    }

    @Override
    public CommonNode getRoot() {
        return root;
    }

    /**
     * The tree is not stored anywhere, so a change needs no reaction.
     */
    @Override
    public void nodeChanged(CommonNode node) {
    }

    @Override
    public int nextId() {
        // Post-increment: returns the current value and then advances it, so after loading ids up
        // to 7 the first call returns 8.
        return nextId++;
    }

    @Override
    public AppViewer getAppViewer() {
        return appViewer;
    }

    @Override
    public int getViewType(TreeNode node) {
        // The node's value layout id doubles as the view type, so createView receives it and
        // inflates it; 0 means the node has no value layout.
        return ((CommonNode) node).getValueLayout();
    }

    @Override
    public View createView(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // No parent, so the row keeps its natural width as in the other tree screens.
        View view = inflater.inflate(R.layout.tree_node, null);
        // A view type of 0 leaves just the bare row.
        if (viewType != 0)
            inflater.inflate(viewType, (ViewGroup) view.findViewById(R.id.card), true);
        return view;
    }

    @Override
    public void bindView(View view, TreeNode node) {
        ((CommonNode) node).bindView(view, false);
    }

    /**
     * In TreeView a "collapsed" node is one whose children are listed, so states start true.
     */
    private class StateProvider implements NodeStateProvider {
        @Override
        public NodeState getNodeState(TreeNode node) {
            // A state is created once per node id and kept, so a fold survives the row being
            // rebound.
            NodeState state = states.get(node.getId());
            if (state == null) {
                state = new NodeState() {
                    boolean collapsed = true;

                    @Override
                    public boolean isCollapsed() {
                        return collapsed;
                    }

                    @Override
                    public void toggleCollapsed() {
                        collapsed = !collapsed;
                    }

                    @Override
                    public JSONObject save() {
                        return new JSONObject();
                    }

                    @Override
                    public void restore(JSONObject json) {
                    }
                };
                states.put(node.getId(), state);
            }
            return state;
        }

        /**
         * Fold states are neither saved nor restored, so a recreated screen starts with every node
         * unfolded again.
         */
        @Override
        public JSONObject save() throws JSONException {
            return new JSONObject();
        }

        @Override
        public void restore(JSONObject json) throws JSONException {
        }
    }

    /**
     * Gives nodes their views and the activity; selection, operations and pickers do nothing.
     */
    private class ReadOnlyViewer implements AppViewer {
        @Override
        public void invalidate() {
            // The outer qualifier is needed: a bare invalidate() here would call this method again
            // and recurse forever.
            SubtreeView.this.invalidate();
        }

        @Override
        public void execute(Operation op) {
        }

        @Override
        public CommonNode getSelectedNode() {
            return null;
        }

        @Override
        public void selectNode(CommonNode node) {
        }

        @Override
        public AppCompatActivity getActivity() {
            Context c = getContext();
            // The view's context may be a wrapper, so the chain of base contexts is followed until
            // an AppCompatActivity is found, giving null when the chain ends without one.
            while (c instanceof ContextWrapper && !(c instanceof AppCompatActivity))
                c = ((ContextWrapper) c).getBaseContext();
            return c instanceof AppCompatActivity ? (AppCompatActivity) c : null;
        }

        @Override
        public void openSelectDialog(CommonNode node, String fieldName, Bundle params) {
        }

        @Override
        public void invalidateButtons() {
        }

        @Override
        public View getView(CommonNode node) {
            // Same reason for the qualifier: an unqualified getView(node) would resolve to this
            // method and recurse.
            return SubtreeView.this.getView(node);
        }
    }
}
