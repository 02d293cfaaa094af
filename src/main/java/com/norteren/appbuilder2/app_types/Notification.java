/*
 * Describes an app notification as a tree node in which nearly every property is an Action slot
 * filled in the editor. The @AField metadata gives each slot its initial class, and each Boolean
 * flag starts as true. progress is the one property typed as Progress instead of Action. The
 * static onPopulate_svi array is tied to the onPopulate field by name. ScopeVariable nodes placed
 * under onPopulate take their allowed names and hints from that array.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.notification.Progress;
import com.norteren.appbuilder2.app_types_extra.ScopeVarInfo;

@AClass(apiClass = "android.app.Notification",
    detail = "A notification is a message that Android displays" +
            " outside your app's UI to provide the user with reminders" +
            ", communication from other people, or other timely information" +
            " from your app.")
public class Notification extends AppObject
        implements Action {

    /**
     * Only icon and title carry mustHave; none of the other properties declared here are marked
     * that way.
     */
    @AField(mustHave = true, initClass = "DrawableReference")
    private Action icon;

    @AField(mustHave = true, initClass = "String")
    private Action title;

    @AField(initClass = "String")
    private Action text;

    @AField(initClass = "RelativeLayout")
    private Action contentView;

    @AField(initClass = "RelativeLayout")
    private Action contentViewBig;

    @AField(detail = "Must evaluate to an instance " +
            "of java class NotificationCompat.Style ",
            initClass = "Expression")
    private Action style;

    @AField(initClass = "Intent")
    private Action intent;

    @AField(initClass = "DrawableReference")
    private Action largeIcon;

    @AField(initClass = "String")
    private Action subText;

    @AField(initClass = "String")
    private Action bigText;

    @AField(initClass = "Color")
    private Action color;

    @AField(detail = "Make this notification automatically dismissed" +
            " when the user touches it.",
        init="true", initClass = "Boolean")
    private Action autoCancel;

    @AField(detail = "Show 'when' as a stopwatch.",
        init="true", initClass = "Boolean")
    private Action chronometer;

    @AField(detail = "Control whether the timestamp is shown" +
            " in the content view.",
        init="true", initClass = "Boolean")
    private Action showWhen;

    @AField(detail = "Set whether this is an 'ongoing' notification.",
        init="true", initClass = "Boolean")
    private Action ongoing;

    @AField(detail = "Set this flag if you would only like the sound," +
            " vibrate and ticker to be played" +
            " if the notification is not already showing.",
        init="true", initClass = "Boolean")
    private Action alertOnce;

    @AField(initClass = "ResourceReference")
    private Action sound;

    @AField(detail = "Vibration pattern, an array of integers." +
            " Each element indicates duration of on and off state in milliseconds." +
            " This field is ignored" +
            " on platforms Android 8 and later.",
            initClass = "Expression")
    private Action vibrate;

    @AField(init="true", initClass = "Boolean")
    private Action defaultSound;

    @AField(init="true", initClass = "Boolean")
    private Action defaultLights;

    @AField(init="true", initClass = "Boolean")
    private Action defaultVibrate;

    @AField(detail = "Display a progress bar or indeterminate progress",
            initClass = "Notification.PercentProgress")
    private Progress progress;

    @AField(initClass = "Sequence")
    private Action onPopulate;

    /**
     * ScopeVariable.getAllSVIs finds this array by the field name plus _svi, so it must stay named
     * after onPopulate. Each entry gives a name, a type and a detail. A leading asterisk on a type
     * makes the hint a reference link, and + marks a nested class, so builder's type shows as
     * Notification.Builder.
     */
    private static final ScopeVarInfo[] onPopulate_svi = new ScopeVarInfo[] {
            new ScopeVarInfo("builder",
                    "*android.app.Notification+Builder", ""),
            new ScopeVarInfo("remoteViews",
                    "*android.widget.RemoteViews",
                    "Corresponds to contentView field."),
            new ScopeVarInfo("remoteViewsBig",
                    "*android.widget.RemoteViews",
                    "Corresponds to contentViewBig field.")
    };

}
