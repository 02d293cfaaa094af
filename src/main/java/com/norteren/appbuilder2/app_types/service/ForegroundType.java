/*
 * A choice among foreground service types, each listed with a description of the use it covers.
 * Unlike the other choices shown, it overrides both the default value and the single-value rule,
 * so a service can declare several types and falls back to specialUse.
 */
package com.norteren.appbuilder2.app_types.service;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.Choice;

@AClass()
public class ForegroundType extends Choice {
    /**
     * Static, built once and returned by getItems for every instance. The keys are in alphabetical
     * order, every second argument is null, and the third argument is the description shown for
     * the entry. A new type needs one more add call in this chain.
     */
    private static final Items items =
        new Items().add("camera",                null, "Continue to access the camera from the background, such as video chat apps that allow for multitasking.")
            .add("connectedDevice",      null, "Interactions with external devices that require a Bluetooth, NFC, IR, USB, or network connection.")
            .add("dataSync",             null, "Data transfer operations, such as the following: Data upload or download; Backup-and-restore operations; Fetch data; Local file processing; Transfer data between a device and the cloud over a network.")
            .add("health",               null, "Any long-running use cases to support apps in the fitness category such as exercise trackers.")
            .add("location",             null, "Long-running use cases that require location access, such as navigation and location sharing.")
            .add("mediaPlayback",        null, "Continue audio or video playback from the background. Support Digital Video Recording (DVR) functionality on Android TV.")
            .add("mediaProjection",      null, "Project content to non-primary display or external device using the MediaProjection APIs. This content doesn't have to be exclusively media content.")
            .add("microphone",           null, "Continue microphone capture from the background, such as voice recorders or communication apps.")
            .add("phoneCall",            null, "Continue an ongoing call using the ConnectionService APIs.")
            .add("remoteMessaging",      null, "Transfer text messages from one device to another. Assists with continuity of a user's messaging tasks when they switch devices.")
            .add("shortService",         null, "Quickly finish critical work that cannot be interrupted or postponed.")
            .add("specialUse",           null, "Covers any valid foreground service use cases that aren't covered by the other foreground service types.")
            .add("systemExempted",       null, "Reserved for system applications and specific system integrations, to continue to use foreground services.")
        ;

    @Override
    protected Items getItems()
    {
        return items;
    }

    /**
     * Used when nothing is chosen; specialUse is the catch-all entry above, not tied to any
     * particular capability such as camera or location.
     */
    @Override
    protected String getDefaultValue() {
        return "specialUse";
    }

    /**
     * Returning true lets one service combine types, for example camera together with microphone
     * for a video chat app.
     */
    @Override
    protected boolean allowMultiple() {
      return true;
    }
}
