/*
 * Action that resumes the VideoView named by the inherited view.
 */
package com.norteren.appbuilder2.app_types.video_view;

import com.norteren.appbuilder2.abgen.AClass;

@AClass
public class Resume extends Common {

}
