/*
 * A choice between two behaviors for an indeterminate progress bar, cycle and repeat, each with a
 * description.
 */
package com.norteren.appbuilder2.app_types.progress_bar;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.Choice;

@AClass(detail = "")
public class IndeterminateBehavior extends Choice {
    /**
     * Built once and shared by every instance; getItems hands back this same object each time.
     */
    private static final Items items =
            new Items().add("cycle", null, "Progress keeps the current value and goes back to 0.").
                    add("repeat", null, "Progress starts over from 0.")
            ;
    @Override
    protected Items getItems()
    {
        return items;
    }
}
