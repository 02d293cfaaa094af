/*
 * Settings for hiding system navigation: two boolean flags and a delay, each with an initial value
 * given in its annotation.
 */
package com.norteren.appbuilder2.app_types.activity;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.AppObject;
import com.norteren.appbuilder2.app_types.BooleanValue;
import com.norteren.appbuilder2.app_types.IntegerValue;

@AClass
public class HideNavigation extends AppObject {
    @AField(init = "true")
    private BooleanValue stableLayout;
    @AField(init = "true")
    private BooleanValue immersive;
    /**
     * The delay is in milliseconds, starts at 2000 and has a minimum of 1, so zero is below its
     * allowed range.
     */
    @AField(detail = "How long, in milliseconds, the navigation remains visible after touch.", init = "2000", min = "1")
    private IntegerValue delay;
}
