/*
 * Shows a committed .easy app file as a read-only tree inside CommittedFileActivity. When the view
 * is created, it parses the view model's fetched bytes as JSON into a CommonNode tree owned by
 * this fragment. It hands that tree to the TreeView with this fragment as the view factory, and
 * selects the node whose id came in the activity intent. Collapse state is kept per app name in a
 * static map, so it carries over to later instances. Several NodeOwner and AppViewer methods do
 * nothing or return fixed values, and the menu offers copying the selected node.
 */
package com.norteren.appbuilder2.ui.git.file;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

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
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommittedFileAppTreeFragment extends Fragment
        implements NodeOwner, TreeViewFactory {
    private CommittedFileActivity activity;
    private TreeView treeView;
    private CommonNode root;
    private TheAppViewer appViewer;
    private CommittedFileViewModel model;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.committed_file_app_tree, container, false);
    }

    @SuppressLint("UseRequireInsteadOfGet")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast requires this fragment to be hosted by CommittedFileActivity, whose model
        // already holds the fetched content.
        activity = (CommittedFileActivity)getActivity();
        appViewer = new TheAppViewer();
        treeView = view.findViewById(R.id.treeView);
        model = activity.model;
        byte[] data = this.model.fileContent.get();
        Log.i("Committed", "data="+data+", savedInstance="+savedInstanceState);
        // When get() yields null, the tree stays empty, and setHasOptionsMenu below is never
        // reached, so the copy item is not offered.
        if (data == null) return;
        // Decodes with the platform default charset, which is UTF-8 on Android.
        String jsonStr = new String(data);
        try {
            JSONObject json = new JSONObject(jsonStr);
            root = CommonNode.fromJSON(json, this);
            treeView.setNodeStateProvider(new TheNSP());
            treeView.setViewFactory(this);
            treeView.setRootNode(root);
            // A nodeId extra above zero selects that node. Zero, which is also the default when
            // the extra is absent, or an id not found in the tree leaves nothing selected.
            int nodeId = activity.getIntent().getIntExtra("nodeId", 0);
            if (nodeId > 0) {
                CommonNode node = root.findNodeById(nodeId);
                if (node != null) {
                    treeView.setSelectedNode(node);
                }
            }
        } catch (Throwable t) {
            activity.onFileContentError(t);
        }
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.committed_file_app_tree_fragment, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.copyNode) {
            cmdCopyNode();
            return true;
        } else {
            return false;
        }
    }


    @Override
    public String getOwnerId() {
        return "AppTree";
    }

    /**
     * Returns a fixed 0 for every call instead of a running counter.
     */
    @Override
    public int nextId() {
        return 0;
    }

    @Override
    public void nodeChanged(CommonNode node) {
    }

    @Override
    public AppViewer getAppViewer() {
        return appViewer;
    }

    @Override
    public CommonNode getRoot() {
        return root;
    }

    /**
     * Each node's value layout id serves as its view type.
     */
    @Override
    public int getViewType(TreeNode node) {
        return ((CommonNode)node).getValueLayout();
    }

    /**
     * Inflates the tree_node frame and, when innerResId is non-zero, inflates that layout into its
     * card; an innerResId of 0 gives the bare frame.
     */
    @Override
    public View createView(ViewGroup parent, int innerResId) {
        Context context = parent.getContext();
        @SuppressLint("InflateParams")
        View view = LayoutInflater.from(context).inflate(R.layout.tree_node, null);
        if (innerResId != 0) {
            ViewGroup card = view.findViewById(R.id.card);
            LayoutInflater.from(parent.getContext()).inflate(innerResId, card, true);
        }
        return view;
    }

    @Override
    public void bindView(View view, TreeNode node) {
        ((CommonNode)node).bindView(view, true);
    }

    /**
     * Maps app name to (node id to state). Because the map is static, collapse state outlives this
     * fragment and is shared by every tree shown for the same app within the process.
     */
    private static Map<String, Map<Integer, NodeState>> appToMap = new HashMap<>();

    private class TheNSP implements NodeStateProvider {
        private final Map<Integer, NodeState> map;

        /**
         * Reuses the current app's map when one exists, or creates and registers a new one, so
         * states from earlier trees of this app come back.
         */
        TheNSP() {
            String appName = activity.appName;
            if (appToMap.containsKey(appName)) {
                map = appToMap.get(appName);
            } else {
                map = new HashMap<>();
                appToMap.put(appName, map);
            }
        }

        @Override
        public NodeState getNodeState(TreeNode node) {
            // The node id is cast to int for the key. A missing state is created lazily, starts
            // expanded, and is stored so that later toggles persist.
            NodeState nodeState = map.get((int) node.getId());
            if (nodeState == null) {
                nodeState = new NodeState() {
                    boolean collapsed;
                    @Override
                    public boolean isCollapsed() {
                        return collapsed;
                    }

                    @Override
                    public void toggleCollapsed() {
                        collapsed = !collapsed;
                    }

                    // Save and restore carry no data, so collapse state lives only in the static
                    // map.
                    @Override
                    public JSONObject save() throws JSONException {
                        return new JSONObject();
                    }

                    @Override
                    public void restore(JSONObject json) throws JSONException {
                    }
                };
                map.put((int) node.getId(), nodeState);
            }
            return nodeState;
        }

        @Override
        public JSONObject save() throws JSONException {
            return new JSONObject();
        }

        @Override
        public void restore(JSONObject json) throws JSONException {
        }
    }

    private class TheAppViewer implements AppViewer {
        @Override
        public View getView(CommonNode node) {
            // Looks up the view currently bound to the node in this fragment's tree view.
            return treeView.getView(node);
        }

        @Override
        public AppCompatActivity getActivity() {
            return activity;
        }

        @Override
        public void selectNode(CommonNode node) {
        }

        @Override
        public void execute(Operation operation) {
        }

        @Override
        public void openSelectDialog(CommonNode node, String selectKey, Bundle args) {
        }

        @Override
        public CommonNode getSelectedNode() {
            return null;
        }

        @Override
        public void invalidateButtons() {
        }

        @Override
        public void invalidate() {
        }
    }

    /**
     * Copies through the node's own cmdCopy and confirms with a toast; with no selection, a toast
     * asks the user to select a node first.
     */
    private void cmdCopyNode() {
        CommonNode node = (CommonNode) treeView.getSelectedNode();
        if (node != null) {
            node.cmdCopy();
            Toast.makeText(getActivity(), "Copied", Toast.LENGTH_SHORT).show();
        }
        else Toast.makeText(getActivity(), "Select a node first", Toast.LENGTH_SHORT).show();
    }
}
