/*
 * Action that reads the target VideoView's playback position in milliseconds.
 */
package com.norteren.appbuilder2.app_types.video_view;

import com.norteren.appbuilder2.abgen.AClass;

@AClass(detail = "Returns current playback position, in milliseconds")
public class CurrentPosition extends Common {

}
