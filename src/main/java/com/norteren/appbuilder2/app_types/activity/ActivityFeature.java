/*
 * Marker interface with no methods; Features lists accept elements of this type.
 */
package com.norteren.appbuilder2.app_types.activity;

import com.norteren.appbuilder2.abgen.AClass;

@AClass(detail = "")
public interface ActivityFeature {
}
