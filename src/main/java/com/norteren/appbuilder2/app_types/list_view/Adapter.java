/*
 * Describes the adapter that supplies ListView items. The fields hold the initial data array,
 * whether item views may be reused, the name of an event that replaces the data, the item layout
 * and the instructions that fill each item view. initField drops one extra field name and passes
 * every other name on to AppObject.
 */
package com.norteren.appbuilder2.app_types.list_view;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;
import com.norteren.appbuilder2.app_types.BooleanValue;
import com.norteren.appbuilder2.app_types.view.PopulateInstructions;

@AClass(apiClass = "android.widget.ListAdapter", detail = "This object supplies visible items to the ListView.")
public class Adapter extends AppObject implements Action {

	@AField(detail = "The initial data, an array. By default, it is an empty array.", initClass = "Expression")
	private Action data;

	@AField(detail = "If true, the existing item views may be reused. The default is true.", init = "false")
	private BooleanValue reuseViews;

	/**
	 * When an event with this name arrives, its first parameter replaces the whole data array; the
	 * name starts as "myEvent".
	 */
	@AField(detail = "When an event with this name is received, the data array "
			+ "is replaced with one received as the first parameter of the event.", init = "myEvent", initClass = "String")
	private Action dataModifiedEvent;

	@AField(detail = "The layout to use for the list items.", initClass = "LinearLayout")
	private Action layout;

	@AField(detail = "The instruction that populate the item view with data.")
	private PopulateInstructions populate;

	/**
	 * "genLayoutId" is accepted by returning true without being stored, so a value saved under
	 * that name is ignored; every other name goes to AppObject.initField.
	 */
	@Override
	protected boolean initField(String fieldName, Object value) {
		if (fieldName.equals("genLayoutId"))
			return true;
		return super.initField(fieldName, value);
	}
}
