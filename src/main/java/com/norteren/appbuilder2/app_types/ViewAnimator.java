package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;

/**
 * 
 * A container that will perform animations when switching between its views.
 *
 */
@AClass(apiClass = "android.widget.ViewAnimator", detail = "A container that will perform animations when switching between its views.")
public class ViewAnimator extends FrameLayout {}
