package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;

/**
 * 
 * A class to show seek bar with thumb.
 *
 */
@AClass(apiClass = "android.widget.AbsSeekBar")
abstract public class AbsSeekBar extends ProgressBar {

}
