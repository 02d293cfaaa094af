/*
 * Describes a bitmap compression action entirely through annotated fields, each of them itself an
 * Action. The defaults are PNG format, quality 100 and a Base64 string result.
 */
package com.norteren.appbuilder2.app_types.bitmap;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;

@AClass(detail = "Convert a bitmap into PNG or JPEG format.")
public class Compress extends AppObject implements Action {
	
	@AField(initClass = "Expression")
	private Action image;
	
	@AField(initClass = "Boolean", init = "true")
	private Action asBase64String;
	
	@AField(initClass = "Bitmap.ImageFormat", init = "png")
	private Action format;
	
	/**
	 * The annotation limits quality to the range 0 to 100, and the default of 100 is the top of
	 * that range.
	 */
	@AField(initClass = "Integer", init = "100", min="0", max="100")
	private Action quality;
	
	@AField(initClass = "Expression")
	private Action output;
	
}
