/*
 * Color-only narrowing of DrawableOrColorAttributeSource with no members of its own.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;

@AClass(detail = "")
public interface ColorAttributeSource extends DrawableOrColorAttributeSource {
}
