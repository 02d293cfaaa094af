/*
 * Contract for objects that add content to an activity's XML element during a build, given the
 * build context.
 */
package com.norteren.appbuilder2.app_types.activity;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.build.BuildContext;

import org.w3c.dom.Element;

@AClass(hidden = true)
public interface ActivityElementAddOn {
    void addToActivityElement(BuildContext context, Element activityElement);
}
