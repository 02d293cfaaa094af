/*
 * Text-entry widget model that reuses TextView as it is and adds no members.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;

@AClass(apiClass = "android.widget.EditText", detail = "A user interface element for entering and modifying text." )
public class EditText extends TextView {

}
