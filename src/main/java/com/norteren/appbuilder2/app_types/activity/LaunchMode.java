/*
 * Choice of activity launch mode. It offers four fixed options (standard, singleTop, singleTask
 * and singleInstance), and each one comes with a user-facing description.
 */
package com.norteren.appbuilder2.app_types.activity;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.Choice;

@AClass(detail = "")
public class LaunchMode extends Choice {

    /**
     * Returns the single static table, so every LaunchMode instance offers the same options in the
     * same order.
     */
    @Override
    protected Items getItems() {
        return items;
    }

    /**
     * Filled once by the static block below, in one chained expression. The second argument is
     * null for every entry, and the four entries appear in the order they are added.
     */
    private static final Items items = new Items();
    static {
        items.add("standard", null,
                "The system always creates a new instance of the activity in the target task and " +
                "routes the intent to it.")
        .add("singleTop", null,
                "If an instance of the activity already exists at the top of the target task, the " +
                "system routes the intent to that instance through a call to its onNewIntent() " +
                "method, rather than creating a new instance of the activity.")
        .add("singleTask", null,
                "The system creates the activity at the root of a new task and routes the intent to " +
                "it. However, if an instance of the activity already exists, the system routes the " +
                "intent to existing instance through a call to its onNewIntent() method, rather " +
                "than creating a new one.")
        .add("singleInstance", null,
                "Same as 'singleTask', except that the system doesn't launch any other activities " +
                "into the task holding the instance. The activity is always the single and only member " +
                "of its task.");
    }
}
