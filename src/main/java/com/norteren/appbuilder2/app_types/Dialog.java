/*
 * Describes a dialog feature as model data. Most of its parts are actions, each annotated with the
 * class used to build its default value, such as String, Boolean, a theme, a LinearLayout or a
 * single-choice list. Loading ignores a stored layoutRef entry, and a newly created dialog is
 * given a name only after the base initialisation has run.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.app.Feature;

@AClass(detail="A dialog is a small window that prompts the user to make a decision or enter additional information.")
public class Dialog extends Feature {
    @AField(initClass = "String")
    private Action title;

    @AField(initClass = "String")
    private Action message;

    @AField(initClass="DrawableReference")
    private DrawableAttributeSource icon;

    @AField(init = "false", initClass="Boolean")
    private Action cancelable;

    @AField(elemType = "Action", detail = "The data to preserve in case the dialog is temporarily destroyed and then re-created.", readOnly = true)
    private List state;

    @AField(initClass="Dialog.Theme")
    private Action theme;

    @AField(initClass = "LinearLayout")
    private Action view;

    @AField
    private com.norteren.appbuilder2.app_types.dialog.Button positiveButton;

    @AField
    private com.norteren.appbuilder2.app_types.dialog.Button neutralButton;

    @AField
    private com.norteren.appbuilder2.app_types.dialog.Button negativeButton;

    @AField
    private Action onDismiss;

    @AField(initClass = "Dialog.SingleChoice")
    private com.norteren.appbuilder2.app_types.dialog.Choice choice;

    @Override
    protected boolean initField(String name, Object jValue) {
        // Returning true reports layoutRef as handled, so it is never passed to the base loader
        // and no field receives it.
        if (name.equals("layoutRef")) return true;
        return super.initField(name, jValue);
    }

    @Override
    protected void initNew() {
        super.initNew();
        // Runs after super.initNew, so naming happens on a fully initialised base node.
        initName();
    }
}
