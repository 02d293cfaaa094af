/*
 * Marker for attribute sources that may supply either a drawable or a color.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;

@AClass(detail = "")
public interface DrawableOrColorAttributeSource extends AttributeSource {
}
