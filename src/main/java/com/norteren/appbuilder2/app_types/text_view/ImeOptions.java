/*
 * Lists the options for a soft keyboard's action key as choices, each with a description of what
 * the key does. The list holds eight action names plus normal, which carries no special meaning.
 */
package com.norteren.appbuilder2.app_types.text_view;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.Choice;

@AClass(detail = "")
public class ImeOptions extends Choice {

    /**
     * Entries are in alphabetical order by name, which places normal last after all the action
     * entries.
     */
    static private final Items items = new Items()
        .add("actionDone", null, "The action key performs a 'done' operation, closing the soft input method.")
        .add("actionGo", null, "The action key performs a 'go' operation to take the user to the target of the text they typed.")
        .add("actionNext", null, "The action key performs a 'next' operation, taking the user to the next field that will accept text.")
        .add("actionNone", null, "This editor has no action associated with it.")
        .add("actionPrevious", null, "The action key performs a 'previous' operation, taking the user to the previous field that will accept text.")
        .add("actionSearch", null, "The action key performs a 'search' operation, taking the user to the results of searching for the text the have typed (in whatever context is appropriate).")
        .add("actionSend", null, "The action key performs a 'send' operation, delivering the text to its target.")
        .add("actionUnspecified", null, "There is no specific action associated with this editor, let the editor come up with its own if it can.")
        .add("normal", null, "There are no special semantics associated with this editor.");

    /**
     * Returns the static list built once at class load, so every instance offers the same nine
     * items.
     */
    protected Items getItems() {return items;}
}
