/*
 * An audio-playing service node whose fields set the foreground notification and the Sequences run
 * on player events. The build adds the foreground-service permission to the manifest on top of
 * what the Service build emits.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.build.BuildContext;
import com.norteren.appbuilder2.build.Buildable;

@AClass(detail="A service that plays audio in background.")
public class AudioService extends Service implements Buildable
{
    @AField(detail="Notification. AudioService runs as a foreground service and thus "
    		+ "require a notification to be shown.", mustHave=true)
    private Notification notification;
    
    @AField(detail="Notification channel.", init="", pick="notificationChannel")
    private StringValue notificationChannel;
    
    /**
     * The ID and the update rate both default to Integer values, an ID of 1 and 1000 ms.
     */
    @AField(detail="Notification ID.", init="1", initClass="Integer")
    private Action notificationId;
    
    @AField(detail="How often the notification should be updated, in milliseconds.", 
            init="1000", initClass="Integer")
    private Action notificationUpdateRate;
    
    @AField(detail="Executed when the end of an audio source "
    + "has been reached.", initClass="Sequence") 
    private Action onCompletion;

    @AField(detail="Executed when an error occurs.", initClass="Sequence")
    private Action onError;

    @AField(detail="Executed when an audio source has been prepared "
    + "for playing.", initClass="Sequence")
    private Action onPrepared;

    @AField(detail="Executed when the state of the audio player changed.", 
            initClass="Sequence")
    private Action onStateChange;
    
    @Override public void build(BuildContext bcontext)
    {
        super.build(bcontext);
        // Added after super.build so the service's own manifest entries come first.
        bcontext.manifest.addPermission("android.permission.FOREGROUND_SERVICE");
    }

}
