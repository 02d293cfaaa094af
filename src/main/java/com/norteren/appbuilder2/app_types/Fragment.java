/*
 * A node type for an androidx Fragment. It is defined only by its annotation, with no fields or
 * behaviour declared here.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;

@AClass(
        apiClass = "androidx.fragment.app.Fragment",
        detail = "A Fragment is a piece of an application's user interface or behavior that can be placed in an Activity."
)
public class Fragment extends AppObject{
}
