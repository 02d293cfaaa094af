/*
 * Offers png and jpeg as the format choices. The static item list is filled once when the class
 * loads, and getItems hands that same instance to every caller.
 */
package com.norteren.appbuilder2.app_types.bitmap;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.Choice;
import com.norteren.appbuilder2.app_types.ChoiceAction;

@AClass(detail="")
public class ImageFormat extends ChoiceAction {
    private static final Choice.Items items = new Choice.Items();

    static {
    	 items
    	 .add("png", null, "PNG image")
    	 .add("jpeg", null, "JPEG image");
    }

    @Override
    protected Choice.Items getItems() {
        return items;
    }
}
