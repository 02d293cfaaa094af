/*
 * A choice between a horizontal progress bar and an indeterminate circular indicator.
 */
package com.norteren.appbuilder2.app_types.progress_bar;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.Choice;

@AClass(detail = "")
public class Type extends Choice {
    /**
     * Static and built once; each entry passes null as its second argument and a description as
     * its third.
     */
    private static final Items items =
        new Items().add("horizontal", null, "Horizontal progress bar").
            add("indeterminate", null, "Indeterminate circular progress indicator")
            ;
    @Override
    protected Items getItems()
    {
        return items;
    }
    
}
