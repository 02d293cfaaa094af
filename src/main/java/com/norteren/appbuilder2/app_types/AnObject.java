/*
 * A node that returns a new javascript object, with optional key-value fields.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;

@AClass(detail="Returns a new javascript object, optionally with "
		+ "the specified fields.")
public class AnObject extends AppObject implements Action {
	@AField(readOnly=true, elemType="KeyValue")
	private List fields;
}
