/*
 * A LinearLayout node for the platform radio group, with no members of its own.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;

@AClass(apiClass = "android.widget.RadioGroup",
    detail = "This class is used to create a multiple-exclusion scope" +
    " for a set of radio buttons.")
public class RadioGroup extends LinearLayout {
}
