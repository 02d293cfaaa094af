/*
 * Models the Android VideoView as a SurfaceView with a controls switch and a prepared event. The
 * prepared event exposes the view and its media player. Building it also registers a
 * "mediaController" identifier with the build context.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types_extra.ScopeVarInfo;
import com.norteren.appbuilder2.build.BuildContext;

@AClass(
        apiClass="android.widget.VideoView",
        detail="Displays a video file."
)
public class VideoView extends SurfaceView {

    /**
     * Scope variables for onPrepared, named after that event field.
     */
    private static final ScopeVarInfo[] onPrepared_svi = {
            new ScopeVarInfo("view", "*android.view.View", "Same as View.ThisView"),
            new ScopeVarInfo("mp", "*android.media.MediaPlayer", "The media player"),
    };

    @AField(detail = "If true, controls will be displayed.", initClass = "Boolean")
    private Action controls;

    @AField(detail = "Action to execute when the media file is ready for playback.",
            group = "event",
            notAttr = "true",
            initClass="Sequence"
    )
    private Action onPrepared;

    /**
     * The view is built by super before the extra identifier is registered with the context.
     */
    @Override
    public void build(BuildContext ctx) {
        super.build(ctx);
        ctx.addIdentifier("mediaController");
    }
}
