package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;

/**
 * 
 * An abstract base class for spinners. This allows for a generic
 * implementation of the common
 * pieces in a Spinner widget such as the associated adapter
class.
 */
@AClass(apiClass = "android.widget.AbsSpinner")
abstract public class AbsSpinner extends AdapterView {
	
}
