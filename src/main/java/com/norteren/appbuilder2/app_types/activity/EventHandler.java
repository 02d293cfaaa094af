/*
 * Base for activity event handlers: it extends the shared EventHandler type and is an
 * ActivityFeature.
 */
package com.norteren.appbuilder2.app_types.activity;

import com.norteren.appbuilder2.abgen.AClass;

@AClass(detail = "")
public abstract class EventHandler extends com.norteren.appbuilder2.app_types.EventHandler implements ActivityFeature {
}
