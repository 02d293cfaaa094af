/*
 * Wires the fifteen command buttons in an AppTreeFragment's binding to that fragment's command
 * methods, and turns thirteen of them on or off from an AvailableCommands snapshot. The
 * constructor sends every click to onButtonClicked, which picks the command by view id.
 * setAvailableCommands stores the snapshot and applies it, and update can reapply it later. Search
 * and history have no flag here, so they keep whatever enabled state the layout gives them.
 */
package com.norteren.appbuilder2.ui.app;

import android.view.View;

import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.easyapp.AvailableCommands;

public class ButtonPanel {
    /**
     * Supplies the button views through its binding and carries out each command through its cmd
     * methods.
     */
    private final AppTreeFragment appTree;
    /**
     * Holds the last snapshot passed to setAvailableCommands; it is null until that first call.
     */
    private AvailableCommands ac;

    public ButtonPanel(AppTreeFragment appTree) {
        this.appTree = appTree;

        setupOnClick(
                appTree.binding.buttonAdd,
                appTree.binding.buttonChange,
                appTree.binding.buttonCopy,
                appTree.binding.buttonEdit,
                appTree.binding.buttonHelp,
                appTree.binding.buttonMoveDown,
                appTree.binding.buttonMoveUp,
                appTree.binding.buttonPaste,
                appTree.binding.buttonPasteAdd,
                appTree.binding.buttonPick,
                appTree.binding.buttonRedo,
                appTree.binding.buttonRemove,
                appTree.binding.buttonSearch,
                appTree.binding.buttonUndo,
                appTree.binding.buttonHistory);
    }

    protected void setupOnClick(View... views) {
        // Each view gets its own listener object, but every listener forwards to onButtonClicked,
        // so all dispatch stays in one switch.
        for (int i = 0; i < views.length; i++)
            views[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onButtonClicked(view);
                }
            });
    }

    public void setAvailableCommands(AvailableCommands ac) {
        this.ac = ac;
        update();
    }

    /**
     * Must not run before setAvailableCommands, because ac is read here without a null check.
     */
    public void update() {
        appTree.binding.buttonHelp.setEnabled(ac.canHelp);
        appTree.binding.buttonUndo.setEnabled(ac.canUndo);
        appTree.binding.buttonRedo.setEnabled(ac.canRedo);
        appTree.binding.buttonCopy.setEnabled(ac.canCopy);
        appTree.binding.buttonPaste.setEnabled(ac.canPaste);
        appTree.binding.buttonPasteAdd.setEnabled(ac.canPasteAdd);
        appTree.binding.buttonAdd.setEnabled(ac.canAdd);
        appTree.binding.buttonEdit.setEnabled(ac.canEdit);
        appTree.binding.buttonPick.setEnabled(ac.canPick);
        appTree.binding.buttonChange.setEnabled(ac.canChange);
        appTree.binding.buttonMoveUp.setEnabled(ac.canMoveUp);
        appTree.binding.buttonMoveDown.setEnabled(ac.canMoveDown);
        appTree.binding.buttonRemove.setEnabled(ac.canRemove);
    }

    protected void onButtonClicked(View view) {
        // A view whose id matches no case falls through the switch and does nothing.
        switch (view.getId()) {
            case R.id.buttonHelp:
                appTree.cmdHelp();
                break;
            case R.id.button_add:
                appTree.cmdAdd();
                break;
            case R.id.button_change:
                appTree.cmdChange();
                break;
            case R.id.button_copy:
                appTree.cmdCopy();
                break;
            case R.id.button_edit:
                appTree.cmdEdit();
                break;
            case R.id.button_move_down:
                appTree.cmdMoveDown();
                break;
            case R.id.button_move_up:
                appTree.cmdMoveUp();
                break;
            case R.id.button_paste:
                appTree.cmdPaste();
                break;
            case R.id.button_paste_add:
                appTree.cmdPasteAdd();
                break;
            case R.id.button_pick:
                appTree.cmdPick();
                break;
            case R.id.button_redo:
                appTree.cmdRedo();
                break;
            case R.id.button_remove:
                appTree.cmdRemove();
                break;
            case R.id.button_search:
                appTree.cmdSearch();
                break;
            case R.id.button_undo:
                appTree.cmdUndo();
                break;
            case R.id.button_history:
                appTree.cmdHistory();
                break;
        }
    }
}
