/*
 * Marker for attribute sources that provide a drawable, narrowing the drawable-or-color type.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;

@AClass(detail = "")
public interface DrawableAttributeSource extends DrawableOrColorAttributeSource {
}
