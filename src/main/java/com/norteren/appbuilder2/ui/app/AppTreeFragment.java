/*
 * Hosts the editable tree of an app model. It takes the app and its UI-state store from the
 * hosting activity, hands the root node to a TreeView, and routes toolbar commands to the selected
 * node. Operations run through the AppViewer hook are kept on undo and redo stacks, which are
 * written to the UI-state store after every change and read back, with the selected node id, when
 * the view is created. Model changes and selection changes go through one delayed update that
 * refreshes the list, the buttons and the bottom hint or error sheet, and a Validator created for
 * the root is told to update after each modification.
 */
package com.norteren.appbuilder2.ui.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.norteren.android.tree.NodeStateProvider;
import com.norteren.android.tree.SelectionChangeListener;
import com.norteren.android.tree.TreeNode;
import com.norteren.android.tree.TreeView;
import com.norteren.android.tree.TreeViewFactory;
import com.norteren.appbuilder2.AppObjectListener;
import com.norteren.appbuilder2.Deliveries;
import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.Stats;
import com.norteren.appbuilder2.app_types.AppBase;
import com.norteren.appbuilder2.app_types.CommonNode;
import com.norteren.appbuilder2.app_types_extra.MetaInfo;
import com.norteren.appbuilder2.databinding.AppTreeFragmentBinding;
import com.norteren.appbuilder2.easyapp.AppViewer;
import com.norteren.appbuilder2.easyapp.AvailableCommands;
import com.norteren.appbuilder2.easyapp.EasyApp;
import com.norteren.appbuilder2.easyapp.EasyAppSource;
import com.norteren.appbuilder2.easyapp.ForwardingAppViewer;
import com.norteren.appbuilder2.ui.HelpActivity;
import com.norteren.appbuilder2.ui.app.ops.Operation;
import com.norteren.appbuilder2.ui.git.file.CommittedFileActivity;
import com.norteren.appbuilder2.ui.main.ui.BottomAreaManager;
import com.norteren.appbuilder2.ui.main.ui.SearchDialogFragment;
import com.norteren.appbuilder2.ui.main.ui.SelectDialogFragment;

import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppTreeFragment extends Fragment implements TreeViewFactory {

    /**
     * Last selection known to this fragment, kept in step with the TreeView by setSelected and
     * saveSelected and read by the command methods and logCmd.
     */
    private CommonNode selectedNode;
    /**
     * Node whose inline edit is open, set by cmdEdit or setEditingNode and cleared by
     * finishEditing.
     */
    private CommonNode editingNode;
    AppTreeFragmentBinding binding;
    private TreeView treeView;
    public AppBase rootNode;
    public EasyApp easyApp;
    private Validator validator;
    /**
     * Most recent operation on top; execute clears redoStack, cmdUndo moves the top operation to
     * redoStack and cmdRedo moves it back.
     */
    private final Stack<Operation> undoStack = new Stack<>();
    private final Stack<Operation> redoStack = new Stack<>();
    private NodeStateProvider nsp;
    private BottomAreaManager bottomArea;

    /**
     * Callbacks handed to the app model through its ForwardingAppViewer, letting nodes select,
     * redraw, open pick dialogs and run undoable operations against this fragment.
     */
    private final AppViewer appViewer = new AppViewer() {

        @Override
        public void selectNode(CommonNode node) {
            setSelected(node);
        }

        @Override
        public CommonNode getSelectedNode() {
            return selectedNode;
        }

        @Override
        public View getView(CommonNode node) {
            return treeView.getView(node);
        }

        @Override
        public AppCompatActivity getActivity() {
            return (AppCompatActivity) AppTreeFragment.this.getActivity();
        }

        @Override
        public void invalidate() {
            // A full refresh done at once rather than through scheduleUpdate.
            treeView.updateList();
            updateBottomArea();
        }

        @Override
        public void invalidateButtons() {
            updateButtons();
        }


        @Override
        public void openSelectDialog(CommonNode node, String op, Bundle arguments) {
            Log.i("AppTree", "open op=" + op);
            // The node id and op name travel in the dialog arguments so the result can be routed
            // back to the same node by selectDialogListener.
            arguments.putInt("_node_", node.getIntId());
            arguments.putString("_op_", op);
            SelectDialogFragment select = new SelectDialogFragment();
            arguments.putString("target", node.getTargetId());
            select.setArguments(arguments);
            // The previous delivery result is cleared before the node starts observing, so the
            // node starts from an empty result.
            Deliveries.clearResult();
            node.observeResult();
            select.show(getActivity().getSupportFragmentManager(), "Select");

        }

        @Override
        public void execute(Operation op) {
            // Only an operation whose doAction completes is recorded; a failure is reported and
            // toasted and leaves both stacks as they were.
            try {
                op.doAction(AppTreeFragment.this);
            } catch (Throwable e) {
                Stats.reportError(e);
                Toast.makeText(getActivity(), "Operation failed", Toast.LENGTH_SHORT).show();
                return;
            }
            // A new operation discards the redo history, and both stacks are persisted at once so
            // the history survives the fragment being recreated.
            undoStack.push(op);
            redoStack.clear();
            saveStacks();
            buttons.update();
        }

    };

    private final AppObjectListener selectDialogListener = new AppObjectListener() {

        @Override
        public void onAppObjectEvent(String event, Object[] args) {
            // Expects args[0] to be the chosen value as a String and args[1] to be the Bundle
            // built in openSelectDialog; the result is dropped when no node with the stored id is
            // found.
            Bundle bundle = (Bundle) args[1];
            int nodeid = bundle.getInt("_node_");

            String op = bundle.getString("_op_");
            Log.i("AppTree", "selected op=" + op);

            CommonNode node = rootNode.findNodeById(nodeid);
            if (node != null) {
                node.onSelectDialogResult(op, (String) args[0], bundle);
            }
        }
    };

    private ButtonPanel buttons;

    public AppBase getRootNode() {
        return rootNode;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedState) {

        // Buttons are created before anything calls disableAllButtons or updateButtons, since both
        // go through the buttons field.
        binding = AppTreeFragmentBinding.inflate(inflater, parent, false);
        Activity activity = getActivity();

        buttons = new ButtonPanel(this);

        easyApp = ((EasyAppSource) activity).getEasyApp();
        // Without an app there is nothing to show: the error is reported, the activity is closed,
        // and the bare layout is returned with treeView still null.
        if (easyApp == null) {
            Stats.reportError(new Error("Unexpected null: easyApp"));
            activity.finish();
            return binding.getRoot();
        }

        rootNode = easyApp.getApp();

        ((ForwardingAppViewer) easyApp.getAppViewer()).setAppViewer(appViewer);

        validator = new Validator(rootNode);
        validator.start();

        // The state provider is attached before the root is given to the TreeView, so collapse
        // flags come from the UI-state store.
        nsp = new AppNodeStateProvider(easyApp.getUiState());
        disableAllButtons();

        treeView = binding.treeView;
        bottomArea = new BottomAreaManager(easyApp.getAppName(), binding.bottomArea);
        treeView.setNodeStateProvider(nsp);

        // A host activity that builds node views itself takes precedence; otherwise this
        // fragment's getViewType, createView and bindView are used.
        if (activity instanceof TreeViewFactory) {
            treeView.setViewFactory((TreeViewFactory) activity);
        } else {
            treeView.setViewFactory(this);
        }
        treeView.setRootNode(rootNode);

        // Tapping the empty tree area commits any open inline edit.
        binding.treeArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishEditing();
            }
        });


        treeView.addSelectionChangeListener(new SelectionChangeListener() {
            @Override
            public void onSelectionChanged(TreeNode newSelection, TreeNode oldSelection) {
                // The open edit is committed first, then the new selection is stored and
                // persisted, the nodes are told in unselected-then-selected order, and only a
                // buttons-only update is queued.
                finishEditing();
                saveSelected();
                if (oldSelection != null) {
                    ((CommonNode) oldSelection).onUnselected();
                }
                if (newSelection != null) {
                    ((CommonNode) newSelection).onSelected();
                }
                updateBottomArea();
                scheduleUpdate(true);
            }
        });

        // An initialSelection argument above 0 wins over the persisted selection; 0, a missing
        // argument or an unknown id falls back to restoreSelection, and if that also finds nothing
        // the root is selected.
        Bundle args = getArguments();
        if (args != null) {
            int sel = args.getInt("initialSelection", 0);
            if (sel > 0) {
                selectedNode = rootNode.findNodeById(sel);
            }
        }
        if (selectedNode == null) {
            restoreSelection();
        }
        restoreStacks();

        treeView.setSelectedNode(selectedNode != null ? selectedNode : rootNode);

        makeSelectedVisible();

        // Every model change queues a full update, not a buttons-only one, and revalidates.
        easyApp.addListener(new EasyApp.EasyAppListener() {
            @Override
            public void onAppModified(int type, CommonNode node, Object[] parameters) {
                scheduleUpdate(false);
                validator.update();
            }
        });

        updateButtons();
        // A first validation pass is posted to the view's message queue, so it runs after
        // onCreateView has returned.
        treeView.post(new Runnable() {
            @Override
            public void run() {
                validator.update();
            }
        });

        return binding.getRoot();
    }

    /**
     * Rebuilds the bottom sheet from scratch for the TreeView's current selection. An invalid node
     * shows its reason, or a generic message when it gives none. A valid node shows its non-empty
     * hint and then adds its own content. The sheet is hidden, collapsed, and made visible again
     * 200 ms later.
     */
    private void updateBottomArea() {
        View bottom = binding.bottomArea;
        bottom.setVisibility(View.INVISIBLE);
        BottomSheetBehavior b = BottomSheetBehavior.from(bottom);
        bottomArea.clear();
        CommonNode node = (CommonNode) treeView.getSelectedNode();
        if (node != null) {
            if (node.isInvalid()) {
                String error = node.getWhyInvalid();
                if (error == null) {
                    error = "This node has errors.";
                }
                bottomArea.setError(error, null);
            } else {
                if (node != null) {
                    var hint = node.getHint();
                    if (hint != null && hint.length() != 0) {
                        bottomArea.setMessage(hint);
                    }
                }
                node.updateBottomArea(bottomArea);
            }
        }
        b.setState(BottomSheetBehavior.STATE_COLLAPSED);
        bottom.postDelayed(new Runnable() {
            @Override
            public void run() {
                bottom.setVisibility(View.VISIBLE);
            }
        }, 200);
    }

    public void setSelected(CommonNode selectedNode) {
        // Hidden nodes cannot be selected, so the loop climbs parents until it reaches a visible
        // one; e.g. asking for a hidden child of a visible node X selects X.
        while (selectedNode.isHidden()) {
            selectedNode = (CommonNode) selectedNode.getParentObject();
        }
        // Re-selecting the current node returns early, without touching the TreeView or refreshing
        // the buttons.
        if (this.selectedNode == selectedNode) {
            return;
        }
        this.selectedNode = selectedNode;
        treeView.setSelectedNode(selectedNode);
        buttons.update();
    }

    /**
     * One-shot flag, read and reset by the scheduled update in scheduleUpdate.
     */
    private boolean ensureSelectedVisible = false;

    public void setSelectedAndVisible(CommonNode node) {
        ensureSelectedVisible = true;
        setSelected(node);
        scheduleUpdate(false);
    }

    private void restoreSelection() {
        // The selection shares the "apptree" section with the per-node collapse flags, keyed by
        // node id, and with the "undo" and "redo" arrays; it is stored as a decimal id string by
        // saveSelected.
        String id = (String) easyApp.getUiState().getValue("apptree", "selected");
        if (id != null) {
            int idi = Integer.parseInt(id);
            selectedNode = rootNode.findNodeById(idi);
        }
    }

    private void saveSelected() {
        // Called from the selection listener, so the field is taken from the TreeView's selection
        // before it is persisted.
        selectedNode = (CommonNode) treeView.getSelectedNode();
        easyApp.getUiState().setValue(selectedNode.getId() + "", "apptree", "selected");
    }

    private static final String SELECT_DIALOG_EVENT = "apptree.select.dialog";
    private static final String SELECT_RESULT = "selectResult";
    private static final String SELECT_RESULT_OP = "op";
    private static final String SELECT_RESULT_NODE_ID = "nodeId";

    /**
     * Iterating a Stack goes bottom to top, so the array keeps that order and restoreStack's
     * pushes in array order rebuild the same stack with the same top.
     */
    private void saveStack(Stack<Operation> stack, String id) {
        JSONArray array = new JSONArray();
        for (Operation o : stack) {
            array.put(o.toJSON());
        }
        easyApp.getUiState().setValue(array, "apptree", id);
    }

    private void saveStacks() {
        saveStack(undoStack, "undo");
        saveStack(redoStack, "redo");
    }

    /**
     * A missing array leaves the stack as it is; a JSON failure is rethrown as an Error so that
     * restoreStacks catches it.
     */
    private void restoreStack(Stack<Operation> stack, String id) {
        try {
            JSONArray array = (JSONArray) easyApp.getUiState().getValue("apptree", id);
            if (array == null) {
                return;
            }
            int n = array.length();
            for (int i = 0; i < n; i++) {
                JSONObject o = array.getJSONObject(i);
                stack.push(Operation.fromJSON(easyApp, o));
            }
        } catch (JSONException e) {
            throw new Error(e);
        }
    }

    private void restoreStacks() {
        // Any failure in either stack, including one from Operation.fromJSON, empties both, so
        // undo and redo never start from a half-loaded history.
        try {
            restoreStack(undoStack, "undo");
            restoreStack(redoStack, "redo");

        } catch (Throwable e) {
            undoStack.clear();
            redoStack.clear();
        }
    }

    public void setEnsureSelectedVisible(boolean ensureSelectedVisible) {
        this.ensureSelectedVisible = ensureSelectedVisible;
        scheduleUpdate(false);
    }

    private boolean updateScheduled = false;
    private boolean updateButtonsOnly = false;

    // A pending buttons-only update is upgraded to a full one when a full update is requested
    private void scheduleUpdate(boolean buttonsOnly) {
        // Requests within the 100 ms window merge into the pending run. Both runnables read the
        // shared updateButtonsOnly field only when they run, so after an upgrade the earlier one
        // also performs a full updateView.
        if (!updateScheduled || this.updateButtonsOnly && !buttonsOnly) {
            updateScheduled = true;
            this.updateButtonsOnly = buttonsOnly;
            treeView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateScheduled = false;
                    if (updateButtonsOnly) {
                        updateButtons();
                    } else {
                        updateView();
                    }
                    // Both flags are reset only after the run, so a setSelectedAndVisible call
                    // made during the 100 ms window is honoured by the pending run.
                    if (ensureSelectedVisible) {
                        makeSelectedVisible();
                    }
                    updateButtonsOnly = false;
                    ensureSelectedVisible = false;
                }
            }, 100);
        }
    }

    public void makeSelectedVisible() {
        treeView.makeSelectedItemVisible();
    }

    public TreeView getTreeView() {
        return treeView;
    }

    public void setEditingNode(CommonNode editingNode) {
        this.editingNode = editingNode;
    }

    private void finishEditing() {
        if (editingNode != null) {
            CommonNode node = editingNode;
            editingNode = null;
            node.finishEditing();
        }
    }

    public void disableAllButtons() {
        // Passes an AvailableCommands with nothing filled in, unlike updateButtons, which asks the
        // selected node and the stacks.
        AvailableCommands cmd = new AvailableCommands();
        buttons.setAvailableCommands(cmd);
    }

    public void updateButtons() {
        // Node-specific commands come from the selected node, undo and redo follow whether the
        // stacks are empty, and help is always offered.
        AvailableCommands cmd = new AvailableCommands();
        if (selectedNode != null) {
            selectedNode.getAvailableCommands(cmd);
        }
        cmd.canUndo = !undoStack.empty();
        cmd.canRedo = !redoStack.empty();
        cmd.canHelp = true;
        buttons.setAvailableCommands(cmd);
    }

    public void updateView() {
        treeView.updateList();
        updateButtons();
        updateBottomArea();
    }

    @Override
    public void onResume() {
        super.onResume();
        // treeView is null when onCreateView returned early; the refresh is posted so it runs
        // after onResume has finished.
        if (treeView != null) {
            treeView.post(new Runnable() {
                @Override
                public void run() {
                    updateView();
                }
            });
        }
    }

    @Override
    public int getViewType(TreeNode node) {
        // The node's value layout resource id serves as the view type, and 0 means the node has no
        // extra layout.
        return ((CommonNode) node).getValueLayout();
    }

    @Override
    public View createView(ViewGroup nodeView, int type) {
        // Every row uses the tree_node layout; for a non-zero type that layout is inflated into
        // the row's card container.
        View content = LayoutInflater.from(nodeView.getContext()).inflate(R.layout.tree_node, null);
        if (type != 0) {
            ViewGroup container = content.findViewById(R.id.card);
            LayoutInflater.from(nodeView.getContext()).inflate(type, container, true);
        }
        return content;
    }

    @Override
    public void bindView(View view, TreeNode node) {
        ((CommonNode) node).bindView(view, true);
    }

    private void logCmd(String name) {
        // Event names are "treeCmd" plus the command, tagged with the selected node's type name or
        // "null" when nothing is selected.
        Stats.logEvent("treeCmd" + name, "node",
                selectedNode == null ? "null" : Stats.limit(MetaInfo.classToType(selectedNode.getClass())));
    }

    public void cmdAdd() {
        // Each node command follows this pattern: log it, forward it to the selected node if there
        // is one, and report any exception instead of throwing it to the caller.
        logCmd("Add");
        Log.i("CmdAdd", "start time " + System.currentTimeMillis());
        try {
            if (selectedNode != null) {
                selectedNode.cmdAdd();
            }
        } catch (Throwable e) {
            Stats.reportError(e);
        }
    }

    public void cmdChange() {
        logCmd("Change");
        try {
            if (selectedNode != null) {
                selectedNode.cmdChange();
            }
        } catch (Throwable e) {
            Stats.reportError(e);
        }
    }

    public void cmdCopy() {
        logCmd("Copy");
        try {
            if (selectedNode != null) {
                selectedNode.cmdCopy();
            }
        } catch (Throwable e) {
            Stats.reportError(e);
        }
    }

    public void cmdEdit() {
        logCmd("Edit");
        try {
            if (selectedNode != null) {
                // editingNode is set before cmdEdit, so a tap on the tree area or a selection
                // change later calls finishEditing on this node.
                editingNode = selectedNode;
                selectedNode.cmdEdit();
            }
        } catch (Throwable e) {
            Stats.reportError(e);
        }
    }

    public void cmdHelp() {
        logCmd("Help");
        try {
            if (selectedNode != null) {
                // Nothing opens when the selected node gives no help component.
                String helpComponent = selectedNode.getHelp();
                if (helpComponent != null) {
                    HelpActivity.openHelp(getActivity(), helpComponent);
                }
            }
        } catch (Throwable e) {
            Stats.reportError(e);
        }
    }

    public void cmdHistory() {
        logCmd("History");
        // Opens the committed history of tree/app.easy, passing the selected node id when there is
        // one; the result goes to the activity under TreeActivity.RC_HISTORY.
        Intent intent = new Intent(getActivity(), CommittedFileActivity.class);
        intent.putExtra("appName", easyApp.getAppName());
        intent.putExtra("path", "tree/app.easy");
        if (selectedNode != null) {
            intent.putExtra("nodeId", selectedNode.getIntId());
        }
        getActivity().startActivityForResult(intent, TreeActivity.RC_HISTORY);
    }

    public void cmdMoveDown() {
        logCmd("MoveDown");
        try {
            if (selectedNode != null) {
                selectedNode.cmdMoveDown();
            }
        } catch (Throwable e) {
            Stats.reportError(e);
        }
    }

    public void cmdMoveUp() {
        logCmd("MoveUp");
        try {
            if (selectedNode != null) {
                selectedNode.cmdMoveUp();
            }
        } catch (Throwable e) {
            Stats.reportError(e);
        }
    }

    public void cmdPaste() {
        logCmd("Paste");
        try {
            if (selectedNode != null) {
                selectedNode.cmdPaste();
            }
        } catch (Throwable e) {
            Stats.reportError(e);
        }
    }

    public void cmdPasteAdd() {
        logCmd("PasteAdd");
        try {
            if (selectedNode != null) {
                selectedNode.cmdPasteAdd();
            }
        } catch (Throwable e) {
            Stats.reportError(e);
        }
    }

    public void cmdPick() {
        logCmd("Pick");
        try {
            if (selectedNode != null) {
                selectedNode.cmdPick();
            }
        } catch (Throwable e) {
            Stats.reportError(e);
        }
    }

    public void cmdRedo() {
        logCmd("Redo");
        try {
            // Re-applies the top redo operation and returns it to the undo stack, then refreshes
            // and persists. If doAction throws, the popped operation is on neither stack and the
            // failure is only reported.
            if (!redoStack.empty()) {
                var oldNode = selectedNode;
                var o = redoStack.pop();
                o.doAction(this);
                undoStack.push(o);
                updateView();
                saveStacks();
                // The new node is scrolled into view only when the operation changed the
                // selection.
                if (oldNode != selectedNode) {
                    makeSelectedVisible();
                }
            }
        } catch (Throwable e) {
            Stats.reportError(e);
        }
    }

    public void cmdRemove() {
        logCmd("Remove");
        try {
            if (selectedNode != null) {
                selectedNode.cmdRemove();
            }
        } catch (Throwable e) {
            Stats.reportError(e);
        }
    }

    public void cmdSearch() {
        logCmd("Search");
        try {
            // Search is offered whether or not a node is selected.
            SearchDialogFragment fragment = new SearchDialogFragment();
            fragment.show(getActivity().getSupportFragmentManager(), "Search");
        } catch (Throwable e) {
            Stats.reportError(e);
        }
    }

    public void cmdUndo() {
        logCmd("Undo");
        try {
            // Mirrors cmdRedo with undoAction: the popped operation moves to the redo stack, and a
            // failure leaves it on neither stack.
            if (!undoStack.empty()) {
                var oldNode = selectedNode;
                var o = undoStack.pop();
                o.undoAction(this);
                redoStack.push(o);
                updateView();
                saveStacks();
                if (oldNode != selectedNode) {
                    makeSelectedVisible();
                }
            }
        } catch (Throwable e) {
            Stats.reportError(e);
        }
    }

}
