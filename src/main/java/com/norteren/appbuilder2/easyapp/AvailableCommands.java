/*
 * Plain set of flags, one per editing command, marking which commands are currently allowed; every
 * flag starts false until a caller sets it.
 */
package com.norteren.appbuilder2.easyapp;

public class AvailableCommands {
    public boolean canEdit;
    public boolean canCopy;
    public boolean canPaste;
    public boolean canPasteAdd;
    public boolean canRemove;
    public boolean canMoveUp;
    public boolean canMoveDown;
    public boolean canAdd;
    public boolean canHelp;
    public boolean canUndo;
    public boolean canRedo;
    public boolean canChange;
    public boolean canPick;
}
