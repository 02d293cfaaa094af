/*
 * Describes an action that decodes an image source into a bitmap. Its size limits are actions
 * rather than fixed numbers.
 */
package com.norteren.appbuilder2.app_types.bitmap;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;

@AClass(detail = "Convert a PNG or JPEG file into a bitmap.")
public class Decode extends AppObject implements Action {

	@AField(initClass = "Expression")
	private Action source;
	
	/**
	 * Both limits default to 300, so the width and height caps match unless one is changed.
	 */
	@AField(initClass = "Integer", init = "300")
	private Action maxWidth;
	
	@AField(initClass = "Integer", init = "300")
	private Action maxHeight;
}
