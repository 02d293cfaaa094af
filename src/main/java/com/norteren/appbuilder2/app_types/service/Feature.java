/*
 * An empty abstract base for service features; it adds nothing to AppObject.
 */
package com.norteren.appbuilder2.app_types.service;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.AppObject;

@AClass(detail = "")
public abstract class Feature extends AppObject {
}
