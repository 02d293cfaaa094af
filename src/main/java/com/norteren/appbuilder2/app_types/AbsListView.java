package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;

/**
 * 
 * A base class that manages displaying pages of data in a fixed-size viewport.
 *
 */
@AClass(apiClass = "android.widget.AbsListView")
abstract public class AbsListView extends AdapterView {

}
