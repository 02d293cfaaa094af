/*
 * Abstract node that owns children and answers, child by child, how the editor may act on each
 * one. The actions are pick, edit, remove, replace, paste-add, move up or down, and change type.
 * It also supplies the card name, type, hint and empty text to show. Most queries pair with an
 * action of the same verb, such as canRemoveChild and removeChild, and subclasses implement both.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;

@AClass(hidden = true)
public abstract class ParentNode extends CommonNode {

    public abstract String getHelpForChild(CommonNode child);

    public abstract boolean canPickChild(CommonNode child);

    public abstract boolean canRemoveChild(CommonNode child);

    public abstract boolean canReplaceChild(CommonNode child,
                                            CommonNode source);

    public abstract void pickChild(CommonNode child);

    public abstract void changeChild(CommonNode child);

    public abstract void removeChild(CommonNode child);

    public abstract void replaceChild(CommonNode child,
                                      CommonNode source);

    public abstract void pasteAddChild(CommonNode child,
                                       CommonNode source);

    public abstract void moveUp(CommonNode child);

    public abstract void moveDown(CommonNode child);

    public abstract boolean canMoveUpChild(CommonNode child);

    public abstract boolean canMoveDownChild(CommonNode child);

    public abstract boolean isChildReadOnly(CommonNode child);

    public abstract boolean isChildHidden(CommonNode child);

    public abstract boolean canChangeChildType(CommonNode child);

    public abstract String getChildCardName(CommonNode child);

    public abstract String getChildCardType(CommonNode child);

    /**
     * Default gives no hint for any child; override to supply one.
     */
    public CharSequence getChildHint(CommonNode child) {
        return null;
    }

    public abstract String getChildWhenEmpty(CommonNode child);

    public abstract boolean canEditChild(CommonNode child);

    public abstract boolean canPasteAddChild(CommonNode child,
                                             CommonNode source);

    /**
     * Default returns null for every child and input; override to check typed input.
     */
    public String validateChildInput(CommonNode child,
                                     String input) {
        return null;
    }

}
