/*
 * Action that starts a VideoView. Its optional source String node may hold a file path, a content
 * URI or an HTTP/HTTPS URL.
 */
package com.norteren.appbuilder2.app_types.video_view;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;

@AClass(detail = "")
public class Start extends Common {
  
  @AField(detail = "The video to play. May be a file path, a content URI, or an HTTP/HTTPS URL.",
      initClass = "String")
  private Action source;

}
