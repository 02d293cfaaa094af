/*
 * Abstract Choice subtype that names Action again and adds no members.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;

@AClass(detail = "")
public abstract class ChoiceAction extends Choice implements Action {
}
