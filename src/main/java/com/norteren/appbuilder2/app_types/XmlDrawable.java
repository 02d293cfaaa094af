/*
 * Abstract drawable base that declares no members of its own.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;

@AClass(detail = "")
public abstract class XmlDrawable extends Drawable {
}
