/*
 * Declares an action with no fields of its own that evaluates to an
 * android.appwidget.AppWidgetManager instance.
 */
package com.norteren.appbuilder2.app_types.app_widget;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;

@AClass(
    detail = "Evaluates to an instance of android.appwidget.AppWidgetManager",
    apiClass = "android.appwidget.AppWidgetManager"
)
public class Manager extends AppObject implements Action {}
