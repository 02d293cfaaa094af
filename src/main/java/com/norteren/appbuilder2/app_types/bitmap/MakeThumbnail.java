/*
 * Describes a thumbnail action. All three inputs are mandatory.
 */
package com.norteren.appbuilder2.app_types.bitmap;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;

@AClass(detail = "Make a thumbnail for an image.")
public class MakeThumbnail extends AppObject implements Action {
	
	@AField(initClass = "Expression", mustHave = true)
	private Action image;
	
	/**
	 * Width and height are Dimension values that each default to 48dp, so an unchanged thumbnail
	 * is square.
	 */
	@AField(initClass = "Dimension", mustHave = true, init = "48dp")
	private Action width;

	@AField(initClass = "Dimension", mustHave = true, init = "48dp")
	private Action height;

}
