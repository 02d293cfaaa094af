/*
 * Abstract view group base for views whose children come from an adapter.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;

@AClass(apiClass = "android.widget.AdapterView",
	detail = "A view whose children are determined by an adapter")
abstract public class AdapterView extends ViewGroup {

}
