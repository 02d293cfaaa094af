/*
 * A ViewGroup node for the platform relative layout; it declares no fields or methods beyond those
 * inherited.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;

@AClass(apiClass = "android.widget.RelativeLayout",
        detail = "A Layout where the positions of the children" +
                " can be described in relation to each other" +
                " or to the parent.")
public class RelativeLayout extends ViewGroup {

}
