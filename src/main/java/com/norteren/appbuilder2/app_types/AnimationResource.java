/*
 * An animation resource of type "anim". It is validated against the shared resource-file pattern
 * and holds one required animation, which starts as an alpha animation.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;

import java.util.regex.Pattern;

@AClass(ignore = true)
public class AnimationResource extends Resource {
    @AField(
            initClass = "Animation.AlphaAnimation",
            mustHave = true
    ) private Animation animation;

    @Override
    protected Pattern getValidationPattern() {
        return resFilePattern;
    }

    @Override
    public String getType() {
        return "anim";
    }
}
