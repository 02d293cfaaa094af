/*
 * Marker type for style sources that act as themes; it adds nothing to StyleSource.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;

@AClass(detail = "")
public interface ThemeSource extends StyleSource {
}
