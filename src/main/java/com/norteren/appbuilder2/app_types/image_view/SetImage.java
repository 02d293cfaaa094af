/*
 * A view action that sets an image, taking a required image action initialised as a drawable
 * reference.
 */
package com.norteren.appbuilder2.app_types.image_view;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.view.ViewAction;

@AClass
public class SetImage extends ViewAction
{
    @AField(initClass = "DrawableReference", mustHave = true) private Action image;
}
