/*
 * Describes an Android intent as a node whose properties are declared only through
 * AField-annotated fields, with no behaviour of its own. Each annotation gives a property's
 * initial value or initial class, an optional named list of allowed values, and its help text.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.intent.Extras;

/**
 * An abstract description of an operation to be performed.
 * See {@link android.content.Intent}.
 * */
@AClass(
            apiClass = "android.content.Intent",
            detail = "An abstract description of an operation to be performed." )
public class Intent extends AppObject implements Action {

    /**
     * Starts as ACTION_DEFAULT, created as a String node, with choices drawn from the
     * "intentAction" list; category follows the same pattern with its own list.
     */
    @AField(
            init = "ACTION_DEFAULT",
            initClass = "String",
            values = "intentAction",
            detail = "The general action to be performed")
    private Action action;

    @AField(
                init = "CATEGORY_DEFAULT",
                initClass = "String",
                values = "intentCategory",
                detail = "Gives additional information about the action to execute."
    )
    private Action category;

    @AField(
                initClass = "String",
                detail = "An URI to operate on."
    )
    private Action data;

    @AField(
            initClass = "String",
            detail = "Specifies an explicit type (a MIME type) of the intent data."
    )
    private Action type;

    @AField(
            initClass = "String",
            detail = "The explicit component to handle the intent."
    )
    private Action className;

    @AField(
            initClass = "String",
            detail = "An explicit application package name that limits the components this Intent will resolve to."
    )
    private Action packageName;

    /**
     * Unlike the string-initialised fields, flags and extras start as dedicated Intent.Flags and
     * Intent.Extras nodes.
     */
    @AField(
            initClass = "Intent.Flags",
            detail = "Special flags controlling how this intent is handled."
    )
    private Action flags;

    @AField(
            initClass = "Intent.Extras",
            detail = "This can be used to provide extended information to the component."
    )
    private Extras extras;
}
