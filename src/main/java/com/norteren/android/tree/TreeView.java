/*
 * Shows a TreeNode hierarchy as a flat RecyclerView list whose rows are indented by depth, with
 * one selected node and a fold button per row. Whether a node's children are listed is kept in
 * NodeState objects from the NodeStateProvider, not in the nodes. Each change calls updateList,
 * which waits 50 ms, rebuilds the rows and a node-to-row map on a background thread, then swaps
 * them in on the main thread and runs any actions queued in doAfterUpdate. Selection and scroll
 * requests made while a rebuild is pending are queued so they use the new positions.
 */
package com.norteren.android.tree;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;
import com.norteren.appbuilder2.R;
import com.norteren.concurrent.MainThreadExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * A tree view showing nodes that can be collapsed
 *
 * Tree node state like collapsed does not go in the tree node objects themselves,
 * it goes into separate objects provided by NodeStateProvider.
 *
 */
public class TreeView extends RecyclerView {

    /**
     * Every list rebuild and every row bind asks this provider for node states, so it must be set
     * before the first rebuild runs.
     */
    private NodeStateProvider nsp;
    private TreeViewFactory viewFactory;
    private final FoldButtonIconProvider foldButtonIcons;
    private TreeNode root;
    /**
     * Rows in display order; replaced as a whole on the main thread after each rebuild, never
     * edited in place.
     */
    private ArrayList<Item> items = new ArrayList<>();
    /**
     * Maps each listed node to its row index; lookups rely on the TreeNode implementation's equals
     * and hashCode.
     */
    private HashMap<TreeNode, Integer> nodePositions = new HashMap<>();
    /**
     * True from when updateList posts a rebuild until that posted runnable starts; while true,
     * further updateList calls are ignored and selection and scroll actions are queued.
     */
    private boolean updateScheduled;
    private TreeNode selectedNode;
    /**
     * View and row of the selected node; onBindViewHolder refreshes both whenever that node's row
     * is bound, because RecyclerView reuses views for different rows.
     */
    private View selectedView;
    private int selectedPosition;

    private final HashSet<SelectionChangeListener> selectionListeners = new HashSet<>();
    /**
     * Actions run once on the main thread right after the next swap of items, then discarded.
     */
    private final ArrayList<Runnable> doAfterUpdate = new ArrayList<>();
    private FullScrollLayoutManager layoutManager;

    /**
     * Static, so all TreeView instances share one background thread and their rebuilds run one
     * after another.
     */
    public static final ListeningExecutorService execService =
            MoreExecutors.listeningDecorator(Executors.newSingleThreadExecutor());

    /**
     * Output of treeToItems, written only on the executor thread.
     */
    private ArrayList<Item> tempItems;
    private HashMap<TreeNode, Integer> tempNodePositions;

    public TreeView(Context context) {
        super(context);
        foldButtonIcons = new StandardFoldButtonProvider(context);
        init();
    }

    public TreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        foldButtonIcons = new StandardFoldButtonProvider(context);
        init();
    }


    public TreeView(Context context, AttributeSet attrs,
                    int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        foldButtonIcons = new StandardFoldButtonProvider(context);
        init();
    }

    private void init() {
        // Keeps up to 200 spare views of view type 0 for reuse.
        getRecycledViewPool().setMaxRecycledViews(0, 200);
        setAdapter(new TheAdapter());
        layoutManager = new FullScrollLayoutManager(getContext());
        setLayoutManager(layoutManager);
        setItemAnimator(null);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Times the measure pass for logging only.
        long time0 = System.currentTimeMillis();
        super.onMeasure(widthSpec, heightSpec);
        long delay = System.currentTimeMillis() - time0;
        Log.i("TreeView.onMeasure", "time=" + delay);
    }

    public void setViewFactory(TreeViewFactory f) {
        viewFactory = f;
    }

    public void setNodeStateProvider(NodeStateProvider nsp) {
        this.nsp = nsp;
    }


    public void setRootNode(TreeNode root) {
        this.root = root;
        updateList();
    }

    // children are listed only when the node state is collapsed
    private void treeToItems(TreeNode node, TreeNode parent, int level) {
        // Depth-first, each node added before its children, so its index is its row. Example: root
        // listing A and B, where A lists its child C, gives rows root(0), A(1), C(2), B(1), levels
        // in parentheses.
        int nodePos = tempItems.size();
        tempItems.add(new Item(node, parent, level, node.hasChildren()));
        tempNodePositions.put(node, nodePos);
        NodeState nodeState = nsp.getNodeState(node);
        if (nodeState != null
                && nodeState.isCollapsed()) {
            List<TreeNode> childrenList = node.getChildren();
            if (childrenList != null) {
                // Incremented once before the loop, so all children share level parent+1.
                level++;
                for (TreeNode c : childrenList) {
                    treeToItems(c, node, level);
                }
            }
        }
    }

    private void treeToItems() {
        long time0 = System.currentTimeMillis();
        // Fresh collections on each run, so lists already handed to the main thread are never
        // changed afterwards.
        tempItems = new ArrayList<>();
        tempNodePositions = new HashMap<>();
        if (root != null) {
            treeToItems(root, null, 0);
        }
        long delay = System.currentTimeMillis() - time0;
        Log.i("TreeAdapter", "treeToItems delay=" + delay);
    }

    public void updateList() {
        if (updateScheduled) {
            return;
        }
        // The flag clears when this delayed runnable starts, so any updateList call from here on
        // schedules another rebuild.
        Runnable recomputeItemList = () -> {
            updateScheduled = false;
            Log.i("TreeAdapter", "updateList");
            execService.submit(() -> {
                treeToItems();
                // Copied into locals because a later rebuild on the executor reassigns tempItems
                // and tempNodePositions before this post may run.
                ArrayList<Item> builtItems = tempItems;
                HashMap<TreeNode, Integer> builtPositions = tempNodePositions;
                MainThreadExecutor.getMainHandler().post(() -> {
                    items = builtItems;
                    nodePositions = builtPositions;
                    // Whole-list notify, since any rows may have changed; stable ids let
                    // RecyclerView match rows to nodes.
                    getAdapter().notifyDataSetChanged();
                    requestLayout();
                    // Runs queued selection and scroll actions now that positions match the new
                    // list.
                    onUpdateDone();
                });
            });
        };
        // The 50 ms delay merges several changes, such as collapsing a path and then selecting,
        // into one rebuild.
        postDelayed(recomputeItemList, 50);
        updateScheduled = true;
    }

    private void onUpdateDone() {
        for (Runnable action : doAfterUpdate) {
            action.run();
        }
        doAfterUpdate.clear();
    }

    private void selectItem(TreeNode node, int position, View view) {
        // Reference comparison; reselecting the current node does nothing and notifies no
        // listeners.
        if (selectedNode == node) {
            return;
        }
            // need to queue this action because updates run on a separate thread
            Runnable deselectLastSelAndSelNew = () -> {
                int pos = position;
                View view1 = view;
                TreeNode lastSelectedNode = selectedNode;
                View lastSelectedView = selectedView;
                if (lastSelectedView != null)
                    lastSelectedView.findViewById(R.id.nodeViewHolder).setSelected(false);
                selectedNode = node;
                // A negative position means the caller does not know it, so the current map is
                // asked; it stays -1 if the node is not listed.
                if (pos < 0) {
                    pos = getPosition(node);
                }
                // findViewByPosition gives null for rows not currently laid out.
                if (view1 == null && pos >= 0) {
                    view1 = layoutManager.findViewByPosition(pos);
                }
                selectedView = view1;
                if (view1 != null) {
                    view1.findViewById(R.id.nodeViewHolder).setSelected(true);
                }
                selectedPosition = pos;
                // Without a view, the layout pass binds the row later and onBindViewHolder marks
                // it selected and records its view and position.
                if (view1 == null) {
                    // view has not been created on the screen yet
                    Log.i("TreeView", "requesting layout because there is no view for the selected node");
                    requestLayout();
                }
                // Listeners get the new node and the previous one, which is null on the first
                // selection.
                for (SelectionChangeListener l : selectionListeners) {
                    l.onSelectionChanged(selectedNode, lastSelectedNode);
                }
            };
            // While a rebuild is pending the positions may be stale, so the change waits for
            // onUpdateDone.
            if (updateScheduled) {
                doAfterUpdate.add(deselectLastSelAndSelNew);
            } else {
                deselectLastSelAndSelNew.run();
            }
    }

    public void addSelectionChangeListener(SelectionChangeListener l) {
        selectionListeners.add(l);
    }

    /**
     * -1 when the node is not a listed row, for example inside a hidden subtree or before the
     * first rebuild.
     */
    public int getPosition(TreeNode node) {
        Integer position = nodePositions.get(node);
        return position == null ? -1 : position;
    }

    public View getView(TreeNode node) {
        int position = getPosition(node);
        if (position < 0) {
            return null;
        }
        // Null when the row is not currently laid out.
        return layoutManager.findViewByPosition(position);
    }

    public TreeNode getSelectedNode() {
        return selectedNode;
    }

    public int getSelectedPosition() {
        // -1 if the node was not listed when it was selected.
        return selectedPosition;
    }

    // makes the node parents collapsed first,
    // so it is not possible to select a node that is not in the items list
    public void setSelectedNode(TreeNode node) {
        // The node must be non-null here, since getClass is called before collapsePathToNode
        // checks for null.
        Log.i("TreeView", "setSelectedNode, node=" + node.getClass().getName());
        collapsePathToNode(node);
        selectItem(node, -1, null);
    }

    public void makeSelectedItemVisible() {
        Runnable makeVisible = () -> {
                if (selectedNode == null) {
                    return;
                }
                Log.i("TreeView", "makeSelectedVisible, node=" + selectedNode.getClass().getName());
                // Guards against a position recorded before a rebuild shortened the list.
                if (selectedPosition >= 0 && selectedPosition < items.size()) {
                    Log.i("TreeView", "smooth scroll to " + selectedPosition);
                    smoothScrollToPosition(selectedPosition);
                } else {
                    Log.i("TreeView", "selectedPosition out of range: " + selectedPosition);
                }
        };

        if (updateScheduled) {
            doAfterUpdate.add(makeVisible);
        } else {
            makeVisible.run();
        }
    }

    public void ensureSelectedNodeNotInsideFolded() {
        if (selectedNode == null) {
            return;
        }
        long time0 = System.currentTimeMillis();
        // Ends as the ancestor nearest the root whose state is not collapsed. Example:
        // root(collapsed), A(not), B(not), selected S: the walk sees B, then A, so A, the deepest
        // still listed ancestor, becomes selected.
        TreeNode lastFolded = null;
        TreeNode parent = selectedNode.getParent();
        while (parent != null) {
            // Each ancestor must have a non-null state here.
            NodeState parentState = nsp.getNodeState(parent);
            if (!parentState.isCollapsed()) {
                lastFolded = parent;
            }
            parent = parent.getParent();
        }
        if (lastFolded != null) {
            // setSelectedNode also makes lastFolded's ancestors collapsed, which they already are,
            // so that call schedules no extra rebuild.
            setSelectedNode(lastFolded);
        }
        long delay = System.currentTimeMillis() - time0;
        Log.i("TreeAdapter", "ensureSelectedNodeNotInsideFolded delay=" + delay);
    }

    public void collapsePathToNode(TreeNode node) {
        if (node == null) {
            return;
        }
        boolean changed = false;
        TreeNode currentParent = node.getParent();
        while (currentParent != null) {
            NodeState parentState = nsp.getNodeState(currentParent);
            // Every ancestor ends up collapsed, so the node is listed after the next rebuild.
            if (!parentState.isCollapsed()) {
                parentState.toggleCollapsed();
                changed = true;
            }
            currentParent = currentParent.getParent();
        }
        // No rebuild when the whole path was already listed.
        if(changed) {
            updateList();
        }
    }

    private static class Item {
        TreeNode node;
        /**
         * Copied when the row is built and returned as the stable item id.
         */
        long id;
        TreeNode parent;
        int level;
        boolean hasChildren;

        Item(TreeNode node, TreeNode parent, int level, boolean hasChildren) {
            this.node = node;
            this.id = node.getId();
            this.parent = parent;
            this.level = level;
            this.hasChildren = hasChildren;
        }

    }

    public void toggleCollapsed(TreeNode node) {
        long time0 = System.currentTimeMillis();
        NodeState nodeState = nsp.getNodeState(node);
        // Collapsed means the children are listed, so this branch hides them.
        if (nodeState.isCollapsed()) {
            foldNode(node);
        } else {
            collapseNode(node);
        }
        long delay = System.currentTimeMillis() - time0;
        Log.i("TreeAdapter", "toggleCollapsed delay=" + delay);
    }

    public void foldNode(TreeNode node) {
        NodeState nodeState = nsp.getNodeState(node);
        if (!nodeState.isCollapsed()) {
            return;
        }
        nodeState.toggleCollapsed();
        // Called after the toggle so the ancestor walk sees this node hiding its children and
        // moves the selection up to it.
        ensureSelectedNodeNotInsideFolded();
        updateList();
    }

    public void collapseNode(TreeNode node) {
        NodeState nodeState = nsp.getNodeState(node);
        if (nodeState.isCollapsed()) {
            return;
        }
        nodeState.toggleCollapsed();
        updateList();
    }

    private class TheAdapter extends RecyclerView.Adapter<TheAdapter.NodeHolder> {

        final Context context;
        final int treeNodePadding;
        final int treeNodeLevelPadding;
        final int treeNodeLastItemPadding;

        TheAdapter() {
            // Item ids come from TreeNode.getId, so listed nodes need distinct ids for
            // RecyclerView to track rows.
            setHasStableIds(true);
            context = TreeView.this.getContext();
            // Dimensions are truncated to whole pixels.
            treeNodePadding = (int) context.getResources().getDimension(R.dimen.tree_node_padding);
            treeNodeLevelPadding = (int) context.getResources().getDimension(R.dimen.tree_node_level_padding);
            treeNodeLastItemPadding = (int) context.getResources().getDimension(R.dimen.tree_node_last_item_padding);
        }

        @Override
        public int getItemViewType(int position) {
            Item item = items.get(position);
            // The factory picks a view type per node; RecyclerView passes it back into createView.
            return viewFactory.getViewType(item.node);
        }

        @Override
        public NodeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = viewFactory.createView(parent, viewType);
            return new NodeHolder(itemView);
        }

        @Override
        public void onBindViewHolder(NodeHolder holder, int position) {
            Item item = items.get(position);
            View itemView = holder.itemView;
            ViewGroup nodeViewHolder = holder.nodeViewHolder;
            viewFactory.bindView(itemView, item.node);
            ImageView button = holder.foldButton;
            NodeState state = nsp.getNodeState(item.node);
            // Leaf rows get a null icon, which also clears an icon left from a reused view.
            button.setImageDrawable(foldButtonIcons.getIcon(context, item.node, state));
            // Only the last row gets extra bottom padding.
            int bottomPadding = position == items.size() - 1 ? treeNodeLastItemPadding : 0;
            // Indent grows with depth: with padding 8 px and level padding 16 px, a level 2 row
            // starts 8 + 16 * 2 = 40 px in.
            itemView.setPadding(treeNodePadding + treeNodeLevelPadding * item.level
                    , treeNodePadding, 0, bottomPadding);
            nodeViewHolder.setClipToOutline(true);

            // Also records view and position, because the selected row may now be bound into a
            // different view.
            if (selectedNode == item.node) {
                nodeViewHolder.setSelected(true);
                selectedView = itemView;
                selectedPosition = position;
            } else {
                nodeViewHolder.setSelected(false);
            }

            // A first click selects the row; a click on the already selected row toggles it when
            // it has children.
            itemView.setOnClickListener((view) -> {
                if (selectedNode != item.node) {
                    selectItem(item.node, position, itemView);
                } else if (item.hasChildren) {
                    toggleCollapsed(item.node);
                }
            });

            // Reset for leaf rows because holders are reused from rows that had a listener.
            if (item.hasChildren) {
                button.setOnClickListener((view) -> toggleCollapsed(item.node));
            } else {
                button.setOnClickListener(null);
            }

            // Nodes implementing DecorEnhancer adjust the row last, after the adapter's own
            // styling.
            if (item.node instanceof DecorEnhancer) {
                ((DecorEnhancer) item.node).enhanceDecor(itemView);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public long getItemId(int position) {
            return items.get(position).id;
        }

        class NodeHolder extends RecyclerView.ViewHolder {

            public final ViewGroup nodeViewHolder;
            public final ImageView foldButton;

            public NodeHolder(View itemView) {
                super(itemView);
                // Every created view must contain views with ids nodeViewHolder and foldButton;
                // they are looked up once per holder.
                nodeViewHolder = (ViewGroup) itemView.findViewById(R.id.nodeViewHolder);
                foldButton = (ImageView) itemView.findViewById(R.id.foldButton);
            }
        }

    }

}
