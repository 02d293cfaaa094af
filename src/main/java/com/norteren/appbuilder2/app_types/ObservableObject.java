/*
 * Subclasses AnObject without adding members, so all its fields and methods come from AnObject.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;

@AClass(detail="An object which notifies its observers when its fields change." +
        " Otherwise it acts exactly as AnObject.")
public class ObservableObject extends AnObject {
}
