/*
 * Supplies the platform's transparent color resource as a fixed attribute value; the @android:
 * prefix selects the framework resource rather than an app one.
 */
package com.norteren.appbuilder2.app_types.color;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.AppObject;
import com.norteren.appbuilder2.app_types.ColorAttributeSource;

@AClass(detail = "Transparent color")
public class Transparent extends AppObject implements ColorAttributeSource {
 
	@Override
	public String getAttributeValue() {
		return "@android:color/transparent";
	}
 
}
