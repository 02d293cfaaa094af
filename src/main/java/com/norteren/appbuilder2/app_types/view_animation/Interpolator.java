/*
 * App object for an animation's interpolator; it has no fields or behaviour of its own.
 */
package com.norteren.appbuilder2.app_types.view_animation;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.AppObject;

@AClass(ignore = true, detail = "")
public class Interpolator extends AppObject {

}
