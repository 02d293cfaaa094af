/*
 * An array node whose optional list of Action elements gives the array's initial contents.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;

@AClass(detail = "An object that stores items accessible by an integer key.")
public class Array extends AppObject implements Action {
    @AField(
            elemType = "Action",
            detail ="Elements to initialize the array with."
    )
    private List items;
}
