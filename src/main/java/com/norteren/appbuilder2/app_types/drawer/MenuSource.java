/*
 * Marker type shared by Menu and NativeMenu, adding nothing to LayoutSource.
 */
package com.norteren.appbuilder2.app_types.drawer;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.LayoutSource;

@AClass(detail = "")
public interface MenuSource extends LayoutSource {}
