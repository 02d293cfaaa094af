/*
 * A Button widget node whose new instances start with an empty Sequence in onClick.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;

@AClass(
    apiClass = "android.widget.Button",
    detail = "A user interface element the user can tap or click to perform an action.")
public class Button extends TextView
{
    @Override protected void initNew()
    {
        super.initNew();
        setField("onClick", CommonNode.create(Sequence.class,null, getOwner()));
    }
}
