/*
 * Describes a node that creates a media player and sets its source, start, preparation, looping
 * and display. It also takes Sequence handlers for buffering, completion, errors, preparation,
 * seek completion and video size changes. Every setting is an Action, so each value can come from
 * any expression node. A syncWithActivity flag ties pausing, resuming and release to the activity
 * lifecycle.
 */
package com.norteren.appbuilder2.app_types.media;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;

@AClass(
    detail = "Create an android.media.MediaPlayer object, " +
        "which can be used to play audio and video files."
)
public class Player extends AppObject implements Action {
  @AField(
      detail = "The source to play. May be an asset path, a file path, " +
          "a content URI, or an HTTP/HTTPS URL.", initClass = "String")
  private Action source;
  /**
   * Start and prepare are separate flags: prepare requests asynchronous preparation, and start
   * begins playback once the player is prepared.
   */
  @AField(
      detail = "If true, the media player will be started when prepared.",
      initClass = "Boolean")
  private Action start;
  @AField(
      detail = "If true, the media player will be prepared asynchronously.",
      initClass = "Boolean")
  private Action prepare;
  @AField(
      detail = "Sets the player to be looping or non-looping.",
      initClass = "Boolean")
  private Action looping;
  /**
   * Starts as a view reference but, being an Action, may also yield a SurfaceHolder or Surface
   * object.
   */
  @AField(
      detail = "Set where to display the video portion of the source. " +
          "May be a view or an android.view.SurfaceHolder object or " +
          "android.view.Surface object.",
      initClass = "View.Reference")
  private Action display;
  @AField(
      detail = "Executed when the status of a network stream's buffer " +
          "has changed.",
      initClass = "Sequence")
  private Action onBufferingUpdate;
  @AField(
      detail = "Executed when the end of a media source has been reached " +
          "during playback.", initClass = "Sequence")
  private Action onComplete;
  @AField(
      detail = "Executed when an error has happened during an asynchronous " +
          "operation.", initClass = "Sequence")
  private Action onError;
  @AField(
      detail = "Executed when the media source is ready for playback.",
      initClass = "Sequence")
  private Action onPrepared;
  @AField(
      detail = "Executed when a seek operation has been completed.",
      initClass = "Sequence")
  private Action onSeekComplete;
  /**
   * Only this handler carries an api value.
   */
  @AField(
      api = 3,
      detail = "Executed when the video size is known or updated.",
      initClass = "Sequence")
  private Action onVideoSizeChanged;
  /**
   * Covers three lifecycle steps with one flag: pause with the activity, resume with it, and
   * release when it is destroyed.
   */
  @AField(
      detail = "If true, the media player will be paused when the activity is " +
          "paused, resumed when the activity is resumed, and released when " +
          "the activity is destroyed.",
      initClass = "Boolean")
  private Action syncWithActivity;
}
