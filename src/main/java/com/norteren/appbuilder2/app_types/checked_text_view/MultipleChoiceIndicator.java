/*
 * Supplies a drawable attribute value that points at a theme attribute; the leading question mark
 * makes it resolve from the current theme instead of naming a fixed resource.
 */
package com.norteren.appbuilder2.app_types.checked_text_view;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.CommonNode;
import com.norteren.appbuilder2.app_types.DrawableAttributeSource;

@AClass(detail = "")
public class MultipleChoiceIndicator extends CommonNode implements DrawableAttributeSource {

	@Override
	public String getAttributeValue() {
		return "?android:attr/listChoiceIndicatorMultiple";
	}

}
