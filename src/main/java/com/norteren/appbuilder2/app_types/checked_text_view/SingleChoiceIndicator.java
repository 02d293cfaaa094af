/*
 * Supplies a drawable attribute value that points at the theme's single-choice indicator; the
 * leading question mark makes it resolve from the current theme.
 */
package com.norteren.appbuilder2.app_types.checked_text_view;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.CommonNode;
import com.norteren.appbuilder2.app_types.DrawableAttributeSource;

@AClass(detail = "")
public class SingleChoiceIndicator extends CommonNode implements DrawableAttributeSource {

	@Override
	public String getAttributeValue() {
		return "?android:attr/listChoiceIndicatorSingle";
	}

}
