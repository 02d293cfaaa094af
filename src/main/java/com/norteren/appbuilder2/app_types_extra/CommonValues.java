/*
 * Holds fixed lookup tables. Each table is a public static HashMap that maps a short option string
 * to a readable description of that option. The topics include Android manifest and resource
 * settings, alarm calls, intent names, locale tags, HTTP methods and image formats. All maps are
 * created and filled once, top to bottom, when the class is first initialized, and every caller
 * shares them afterwards. A caller either reads a field directly or passes the field's name to
 * get, which finds the field by reflection and returns that same map object. Keys are compared
 * exactly, so a caller must use the same spelling and case to get a description back.
 */
package com.norteren.appbuilder2.app_types_extra;

import java.util.HashMap;

/**
 * Every member is static, so callers use the class by name, as CommonValues.launchMode or
 * CommonValues.get("launchMode"), without creating an instance. Class initialization runs all
 * field initializers and static blocks in textual order. The first use of any member therefore
 * fills every table at once, not only the one being read.
 */
public class CommonValues {
    /**
     * The keys are the four single words a menu item's show-as setting accepts. A combined value
     * such as "ifRoom|collapseActionView" is not a key, so looking it up returns null. The final
     * modifier fixes only the reference. The map stays mutable, so a put or remove by any caller
     * changes what every other caller sees, because all callers share this one object.
     */
    public static final HashMap<String,String> menuItemShowAs =
            new HashMap<String, String>();
    static {
        // Entries are added by put inside the static block that follows the field. The block must
        // stay below the declaration, because the field initializer creates the map first. A put
        // written above the declaration would not compile, since it is an illegal forward
        // reference.
        menuItemShowAs.put("always", "Always place this item in the app bar. Avoid using this unless it's critical that the item always appear in the action bar. Setting multiple items to always appear as action items can result in them overlapping with other UI in the app bar.");
        // This text refers to XML attributes by name only. The map stores plain strings, so
        // nothing here checks or links to those attributes.
        menuItemShowAs.put("collapseActionView", "The action view associated with this action item (as declared by android:actionLayout or android:actionViewClass) is collapsible.");
        menuItemShowAs.put("ifRoom", "Only place this item in the app bar if there is room for it.");
        menuItemShowAs.put("never", "Never place this item in the app bar. Instead, list the item in the app bar's overflow menu.");
    }



    /**
     * Two keys name progress indicator styles. The key "horizontal" also appears in values7 with a
     * different text, so the same key gives different descriptions depending on the map. A caller
     * must choose the right map, not just the right key.
     */
    public static final HashMap<String, String> values0 =
            new HashMap<String, String>();
    static {
        values0.put("horizontal", "Horizontal progress bar");
        values0.put("indeterminate", "Indeterminate circular progress indicator");
    }

    /**
     * The keys are the four launch modes of an activity, spelled in camel case exactly as the
     * manifest expects. A lowercase "singletop" finds nothing and returns null.
     */
    public static final HashMap<String, String> launchMode =
            new HashMap<String, String>();
    static {
        // This text explains singleInstance by comparing it with singleTask. Keep the two
        // descriptions consistent when either one is edited, or the comparison stops matching.
        launchMode.put("singleInstance", "Same as 'singleTask', except that the system doesn't launch any other activities into the task holding the instance. The activity is always the single and only member of its task.");
        launchMode.put("singleTask", "The system creates the activity at the root of a new task and routes the intent to it. However, if an instance of the activity already exists, the system routes the intent to existing instance through a call to its onNewIntent() method, rather than creating a new one.");
        // The singleTop text and the singleTask text both describe routing an intent to
        // onNewIntent(). They differ in where the existing instance must be: at the top of the
        // target task for singleTop, anywhere for singleTask.
        launchMode.put("singleTop", "If an instance of the activity already exists at the top of the target task, the system routes the intent to that instance through a call to its onNewIntent() method, rather than creating a new instance of the activity.");
        launchMode.put("standard", "The system always creates a new instance of the activity in the target task and routes the intent to it.");
    }

    /**
     * The keys mix two groups. The adjust* keys decide how the window reacts to the soft keyboard,
     * and the state* keys decide whether the keyboard shows. A manifest value that joins one of
     * each with '|', such as "stateHidden|adjustResize", is not a key. To describe it, split on
     * '|' and look up "stateHidden" and "adjustResize" separately.
     */
    public static final HashMap<String, String> softInputMode =
            new HashMap<String, String>();
    static {
        // adjustNothing maps to an empty string rather than being absent. So get returns ""
        // instead of null, and containsKey is true. A caller that shows descriptions must handle
        // an empty text differently from a missing key.
        softInputMode.put("adjustNothing", "");
        softInputMode.put("adjustPan", "Don't resize the window to make room for the soft input area; instead pan the contents of the window as focus moves inside of it so that the user can see what they are typing.  This is generally less desireable than panning because the user may need to close the input area to get at and interact with parts of the window.");
        softInputMode.put("adjustResize", "Always resize the window: the content area of the window is reduced to make room for the soft input area.");
        // This is the longest adjust* text. It states the rule the system uses when no mode is
        // set: resize if the window has a scrolling view, otherwise pan.
        softInputMode.put("adjustUnspecified", "The window resize/pan adjustment has not been specified, the system will automatically select between resize and pan modes, depending on whether the content of the window has any layout views that can scroll their contents. If there is such a view, then the window will be resized, with the assumption being that the resizeable area can be reduced to make room for the input UI.");
        softInputMode.put("stateAlwaysHidden", "Always make the soft input area hidden when this window has input focus.");
        softInputMode.put("stateAlwaysVisible", "Always make the soft input area visible when this window has input focus.");
        softInputMode.put("stateHidden", "Make the soft input area hidden when normally appropriate (when the user is navigating forward to your window).");
        softInputMode.put("stateUnchanged", "Leave the soft input window as-is, in whatever state it last was.");
        // stateUnspecified and adjustUnspecified are separate keys, one per group. Describing an
        // unset value fully means looking up both.
        softInputMode.put("stateUnspecified", "Not specified, use what the system thinks is best.");
        softInputMode.put("stateVisible", "Make the soft input area visible when normally appropriate (when the user is navigating forward to your window).");
    }

    /**
     * Six uppercase size names, each with an empty text. In practice the map works as a set of
     * allowed keys, and its keySet is the useful part. Lookups are case-sensitive, so "banner"
     * returns null while "BANNER" returns "".
     */
    public static final HashMap<String,String> values3 =
            new HashMap<String, String>();
    static {
        values3.put("BANNER", "");
        values3.put("FULL_BANNER", "");
        values3.put("LARGE_BANNER", "");
        values3.put("LEADERBOARD", "");
        values3.put("MEDIUM_RECTANGLE", "");
        values3.put("SMART_BANNER", "");
    }

    /**
     * The keys are names of alarm scheduling calls. Several texts point to another entry:
     * setAndAllowWhileIdle says "Like set", and setExactAndAllowWhileIdle says "Like setExact".
     * Those descriptions only read fully next to their base entry.
     */
    public static final HashMap<String, String> values4 =
            new HashMap<String, String>();
    static {
        values4.put("set", "Schedule an alarm");
        values4.put("setAndAllowWhileIdle", "Like set, but this alarm will be allowed to execute even when the system is in low-power idle (a.k.a. doze) modes.");
        values4.put("setExact", "Schedule an alarm to be delivered precisely at the stated time.");
        values4.put("setExactAndAllowWhileIdle", "Like setExact, but this alarm will be allowed to execute even when the system is in low-power idle modes.");
        // setInexactRepeating and setRepeating are separate keys. The inexact one's text gives a
        // worked case: an hourly alarm that need not fire exactly on the hour.
        values4.put("setInexactRepeating", "Schedule a repeating alarm that has inexact trigger time requirements; for example, an alarm that repeats every hour, but not necessarily at the top of every hour.");
        values4.put("setRepeating", "Schedule a repeating alarm.");
    }

    /**
     * Four alarm clock types. They pair two time bases, time since boot and wall-clock time, with
     * whether the alarm wakes the device. Within each pair the only difference in the key is the
     * _WAKEUP suffix, so ELAPSED_REALTIME and ELAPSED_REALTIME_WAKEUP share the same time base.
     */
    public static final HashMap<String, String> values5 =
            new HashMap<String, String>();
    static {
        values5.put("ELAPSED_REALTIME", "Alarm time in SystemClock.elapsedRealtime() (time since boot, including sleep). This alarm does not wake the device up; if it goes off while the device is asleep, it will not be delivered until the next time the device wakes up.");
        values5.put("ELAPSED_REALTIME_WAKEUP", "Alarm time in SystemClock.elapsedRealtime() (time since boot, including sleep), which will wake up the device when it goes off.");
        // The RTC entries name System.currentTimeMillis() as their clock, while the
        // ELAPSED_REALTIME entries name SystemClock.elapsedRealtime(). A caller that computes a
        // trigger time must use the clock that matches the chosen key.
        values5.put("RTC", "Alarm time in System.currentTimeMillis() (wall clock time in UTC). This alarm does not wake the device up; if it goes off while the device is asleep, it will not be delivered until the next time the device wakes up.");
        values5.put("RTC_WAKEUP", "Alarm time in System.currentTimeMillis() (wall clock time in UTC), which will wake up the device when it goes off");
    }

    /**
     * Three install location keys in camel case. Of the three texts, only internalOnly rules out
     * external storage completely.
     */
    public static final HashMap<String, String> installLocation =
            new HashMap<String, String>();
    static {
        installLocation.put("auto", "The app may be installed on the external storage, but the system will install the app on the internal storage by default.");
        installLocation.put("internalOnly", "The app must be installed on the internal device storage only. If this is set, the app will never be installed on the external storage.");
        installLocation.put("preferExternal", "The app prefers to be installed on the external storage (SD card).");
    }

    /**
     * "horizontal|vertical" is stored as one literal key, so the order of the parts matters.
     * "vertical|horizontal" is not a key and returns null. Splitting either string on '|' gives
     * two keys that each exist on their own.
     */
    public static final HashMap<String,String> values7 =
            new HashMap<String, String>();
    static {
        values7.put("horizontal", "can resize horizontally");
        values7.put("horizontal|vertical", "can resize both horizontally and vertically");
        values7.put("vertical", "can resize vertically");
    }

    /**
     * Two keys, "inapp" and "subs", that name product kinds. Lookups are exact, so "INAPP" or
     * "in-app" return null.
     */
    public static final HashMap<String, String> values8 =
            new HashMap<String, String>();
    static {
        values8.put("inapp", "The product is an in-app product ");
        values8.put("subs", "The product is a subscription.");
    }

    /**
     * This map has the same two keys and texts as values8, but it is a separate HashMap object. A
     * put or remove on one of these maps leaves the others unchanged.
     */
    public static final HashMap<String,String> values9 =
            new HashMap<String, String>();
    static {
        values9.put("inapp", "The product is an in-app product ");
        values9.put("subs", "The product is a subscription.");
    }

    /**
     * This is a third separate map with the same entries as values8 and values9. Editing a text
     * here changes only the map a caller reads through this field.
     */
    public static final HashMap<String,String> values10 =
            new HashMap<String, String>();
    static {
        values10.put("inapp", "The product is an in-app product ");
        values10.put("subs", "The product is a subscription.");
    }

    /**
     * Two lowercase image format names. Because the comparison is case-sensitive, "JPEG" or "PNG"
     * return null, so callers must lowercase format names before looking them up.
     */
    public static final HashMap<String,String> values11 =
            new HashMap<String, String>();
    static {
        values11.put("jpeg", "The JPEG format");
        values11.put("png", "The PNG format");
    }

    /**
     * The keys are hyphenated element names for file path entries. Each text names the Context or
     * Environment call that gives the directory used as that entry's root.
     */
    public static final HashMap<String,String> values12 =
            new HashMap<String, String>();
    static {
        values12.put("cache-path", "Represents files in the cache subdirectory of your app's internal storage area. The root path of this subdirectory is the same as the value returned by getCacheDir().");
        values12.put("external-cache-path", "Represents files in the root of your app's external cache area. The root path of this subdirectory is the same as the value returned by Context.getExternalCacheDir().");
        values12.put("external-files-path", "Represents files in the root of your app's external storage area. The root path of this subdirectory is the same as the value returned by Context.getExternalFilesDir(null).");
        // This is the only text in this map that states an API level limit (21+). Callers that
        // filter by API level must read that limit from the text, because no separate field holds
        // it.
        values12.put("external-media-path", "Represents files in the root of your app's external media area. The root path of this subdirectory is the same as the value returned by the first result of Context.getExternalMediaDirs(). Note: this directory is only available on API 21+ devices.");
        values12.put("external-path", "Represents files in the root of the external storage area. The root path of this subdirectory is the same as the value returned by Environment.getExternalStorageDirectory().");
        values12.put("files-path", "Represents files in the files/ subdirectory of your app's internal storage area. This subdirectory is the same as the value returned by Context.getFilesDir().");
    }

    /**
     * The keys are Intent constant names with the ACTION_ prefix, not the action strings those
     * constants hold. So "ACTION_VIEW" finds its text, but "android.intent.action.VIEW" returns
     * null. Some texts end with "Added in API level N". That level exists only inside the text.
     */
    public static final HashMap<String,String> intentAction =
            new HashMap<String, String>();
    static {
        intentAction.put("ACTION_AIRPLANE_MODE", "Broadcast Action: The user has switched the phone into or out of Airplane Mode. One or more radios have been turned off or on.");
        intentAction.put("ACTION_BATTERY_LOW", "Broadcast Action: Indicates low battery condition on the device.");
        intentAction.put("ACTION_BATTERY_OKAY", "Broadcast Action: Indicates the battery is now okay after being low. This will be sent after BATTERY_LOW once the battery has gone back up to an okay state.");
        // ACTION_BOOT_COMPLETED and ACTION_LOCKED_BOOT_COMPLETED are separate keys. The locked
        // one's text says it is broadcast while the device is still locked, and it notes API level
        // 24.
        intentAction.put("ACTION_BOOT_COMPLETED", "Broadcast Action: This is broadcast once, after the user has finished booting. It can be used to perform application-specific initialization, such as installing alarms.");
        intentAction.put("ACTION_CALL", "Perform a call to someone specified by the data.");
        intentAction.put("ACTION_CAMERA_BUTTON", "Broadcast Action: The 'Camera Button' was pressed.");
        intentAction.put("ACTION_CREATE_DOCUMENT", "Allow the user to create a new document. Added in API level 19.");
        intentAction.put("ACTION_CONFIGURATION_CHANGED", "Broadcast Action: The current device configuration (orientation, locale, etc) has changed.");
        intentAction.put("ACTION_DATE_CHANGED", "Broadcast Action: The date has changed.");
        // The text calls ACTION_DEFAULT a synonym for ACTION_VIEW. Both are separate keys, so a
        // list built from keySet shows both of them.
        intentAction.put("ACTION_DEFAULT", "A synonym for ACTION_VIEW, the 'standard' action that is performed on a piece of data.");
        intentAction.put("ACTION_DIAL", "Dial a number as specified by the data. This shows a UI with the number being dialed, allowing the user to explicitly initiate the call.");
        intentAction.put("ACTION_EDIT", "Activity Action: Provide explicit editable access to the given data.");
        intentAction.put("ACTION_GET_CONTENT", "Activity Action: Allow the user to select a particular kind of data and return it.");
        intentAction.put("ACTION_HEADSET_PLUG", "Broadcast Action: Wired Headset plugged in or unplugged.");
        intentAction.put("ACTION_INPUT_METHOD_CHANGED", "Broadcast Action: An input method has been changed.");
        intentAction.put("ACTION_LOCALE_CHANGED", "Broadcast Action: The current device's locale has changed.");
        intentAction.put("ACTION_LOCKED_BOOT_COMPLETED", "Broadcast Action: This is broadcast once, after the user has finished booting, but while still in the 'locked' state. It can be used to perform application-specific initialization, such as installing alarms. Added in API level 24.");
        intentAction.put("ACTION_MAIN", "Activity Action: Start as a main entry point, does not expect to receive data.");
        intentAction.put("ACTION_MEDIA_BAD_REMOVAL", "Broadcast Action: External media was removed from SD card slot, but mount point was not unmounted.");
        intentAction.put("ACTION_MEDIA_BUTTON", "Broadcast Action: The 'Media Button' was pressed.");
        intentAction.put("ACTION_MEDIA_CHECKING", "Broadcast Action: External media is present, and being disk-checked.");
        intentAction.put("ACTION_MEDIA_EJECT", "Broadcast Action: User has expressed the desire to remove the external storage media. Applications should close all files they have open within the mount point when they receive this intent.");
        intentAction.put("ACTION_MEDIA_MOUNTED", "Broadcast Action: External media is present and mounted at its mount point.");
        intentAction.put("ACTION_MEDIA_NOFS", "Broadcast Action: External media is present, but is using an incompatible fs (or is blank)");
        intentAction.put("ACTION_MEDIA_REMOVED", "Broadcast Action: External media has been removed.");
        intentAction.put("ACTION_MEDIA_SCANNER_FINISHED", "Broadcast Action: The media scanner has finished scanning a directory.");
        intentAction.put("ACTION_MEDIA_SCANNER_STARTED", "Broadcast Action: The media scanner has started scanning a directory.");
        intentAction.put("ACTION_MEDIA_SHARED", "Broadcast Action: External media is unmounted because it is being shared via USB mass storage.");
        intentAction.put("ACTION_MEDIA_UNMOUNTABLE", "Broadcast Action: External media is present but cannot be mounted.");
        intentAction.put("ACTION_MEDIA_UNMOUNTED", "Broadcast Action: External media is present, but not mounted at its mount point.");
        intentAction.put("ACTION_MY_PACKAGE_REPLACED", "Broadcast Action: A new version of your application has been installed over an existing one. This is only sent to the application that was replaced.");
        intentAction.put("ACTION_MY_PACKAGE_SUSPENDED", "Broadcast Action: Sent to a package that has been suspended by the system. This is sent whenever a package is put into a suspended state or any of its app extras change while in the suspended state. Added in API level 28.");
        intentAction.put("ACTION_MY_PACKAGE_UNSUSPENDED", "Broadcast Action: Sent to a package that has been unsuspended. Added in API level 28.");
        intentAction.put("ACTION_OPEN_DOCUMENT", "Allow the user to select and return one or more existing documents. Added in API level 19.");
        intentAction.put("ACTION_OPEN_DOCUMENT_TREE", "Allow the user to pick a directory subtree. Added in API level 21.");
        intentAction.put("ACTION_PACKAGES_SUSPENDED", "Broadcast Action: Packages have been suspended. Added in API level 24.");
        intentAction.put("ACTION_PACKAGES_UNSUSPENDED", "Broadcast Action: Packages have been unsuspended. Added in API level 24.");
        intentAction.put("ACTION_PACKAGE_ADDED", "Broadcast Action: A new application package has been installed on the device. The data contains the name of the package. Note that the newly installed package does not receive this broadcast.");
        intentAction.put("ACTION_PACKAGE_CHANGED", "Broadcast Action: An existing application package has been changed (for example, a component has been enabled or disabled). The data contains the name of the package.");
        // This text refers to ACTION_PACKAGE_RESTARTED, which has its own entry below. A caller
        // can follow that reference by looking up the key as written.
        intentAction.put("ACTION_PACKAGE_DATA_CLEARED", "Broadcast Action: The user has cleared the data of a package. This should be preceded by ACTION_PACKAGE_RESTARTED, after which all of its persistent data is erased and this broadcast sent. Note that the cleared package does not receive this broadcast.");
        intentAction.put("ACTION_PACKAGE_FIRST_LAUNCH", "Broadcast Action: Sent to the installer package of an application when that application is first launched (that is the first time it is moved out of the stopped state).");
        intentAction.put("ACTION_PACKAGE_FULLY_REMOVED", "Broadcast Action: An existing application package has been completely removed from the device.");
        intentAction.put("ACTION_PACKAGE_REMOVED", "Broadcast Action: An existing application package has been removed from the device. The data contains the name of the package. The package that is being removed does not receive this Intent.");
        intentAction.put("ACTION_PACKAGE_REPLACED", "Broadcast Action: A new version of an application package has been installed, replacing an existing version that was previously installed. The data contains the name of the package.");
        intentAction.put("ACTION_PACKAGE_RESTARTED", "Broadcast Action: The user has restarted a package, and all of its processes have been killed. All runtime state associated with it (processes, alarms, notifications, etc) should be removed. Note that the restarted package does not receive this broadcast. The data contains the name of the package.");
        intentAction.put("ACTION_PASTE", "Activity Action: Create a new item in the given container, initializing it from the current contents of the clipboard.");
        intentAction.put("ACTION_PICK", "Activity Action: Pick an item from the data, returning what was selected.");
        // ACTION_POWER_CONNECTED and ACTION_POWER_DISCONNECTED share most of their wording. Both
        // texts mention ACTION_BATTERY_CHANGED, which has no entry in this map, so looking that
        // name up returns null.
        intentAction.put("ACTION_POWER_CONNECTED", "Broadcast Action: External power has been connected to the device. This is intended for applications that wish to register specifically to this notification. Unlike ACTION_BATTERY_CHANGED, applications will be woken for this and so do not have to stay active to receive this notification. This action can be used to implement actions that wait until power is available to trigger.");
        intentAction.put("ACTION_POWER_DISCONNECTED", "Broadcast Action: External power has been removed from the device. This is intended for applications that wish to register specifically to this notification. Unlike ACTION_BATTERY_CHANGED, applications will be woken for this and so do not have to stay active to receive this notification. This action can be used to implement actions that wait until power is available to trigger.");
        intentAction.put("ACTION_PROVIDER_CHANGED", "Broadcast Action: Some content providers have parts of their namespace where they publish new events or items that the user may be especially interested in. For these things, they may broadcast this action when the set of interesting items change. For example, GmailProvider sends this notification when the set of unread mail in the inbox changes.");
        intentAction.put("ACTION_SCREEN_OFF", "Broadcast Action: Sent when the device goes to sleep and becomes non-interactive.For historical reasons, the name of this broadcast action refers to the power state of the screen but it is actually sent in response to changes in the overall interactive state of the device.");
        intentAction.put("ACTION_SCREEN_ON", "Broadcast Action: Sent when the device wakes up and becomes interactive.");
        intentAction.put("ACTION_SEARCH", "Activity Action: Perform a search.");
        intentAction.put("ACTION_SEARCH_LONG_PRESS", "Activity Action: Start action associated with long pressing on the search key.");
        intentAction.put("ACTION_SEND", "Activity Action: Deliver some data to someone else. Who the data is being delivered to is not specified; it is up to the receiver of this action to ask the user where the data should be sent.");
        intentAction.put("ACTION_SENDTO", "Activity Action: Send a message to someone specified by the data.");
        intentAction.put("ACTION_SEND_MULTIPLE", "Activity Action: Deliver multiple data to someone else. Like ACTION_SEND, except the data is multiple.");
        intentAction.put("ACTION_SHUTDOWN", "Broadcast Action: Device is shutting down. This is broadcast when the device is being shut down (completely turned off, not sleeping). Once the broadcast is complete, the final shutdown will proceed and all unsaved data lost. Apps will not normally need to handle this, since the foreground activity will be paused as well.");
        intentAction.put("ACTION_TIMEZONE_CHANGED", "Broadcast Action: The timezone has changed.");
        intentAction.put("ACTION_TIME_CHANGED", "Broadcast Action: The time was set.");
        // ACTION_TIME_TICK's text says the action cannot be received through a manifest
        // declaration, only through explicit registration. The map stores this as description text
        // only.
        intentAction.put("ACTION_TIME_TICK", "Broadcast Action: The current time has changed. Sent every minute. You cannot receive this through components declared in manifests, only by explicitly registering for it.");
        intentAction.put("ACTION_USER_PRESENT", "Broadcast Action: Sent when the user is present after device wakes up (e.g when the keyguard is gone).");
        intentAction.put("ACTION_USER_UNLOCKED", "Broadcast Action: Sent when the credential-encrypted private storage has become unlocked for the target user.");
        intentAction.put("ACTION_VIEW", "Activity Action: Display the data to the user. This is the most common action performed on data -- it is the generic action you can use on a piece of data to get the most reasonable thing to occur.");
    }

    /**
     * Like intentAction, the keys are constant names, here with the CATEGORY_ prefix. Many APP_
     * texts say they are used with ACTION_MAIN, which is a key in intentAction. An action and
     * category pair can therefore be described by one lookup in each map.
     */
    public static final HashMap<String,String> intentCategory =
            new HashMap<String, String>();
    static {
        intentCategory.put("CATEGORY_ALTERNATIVE", "Set if the activity should be considered as an alternative action to the data the user is currently viewing.");
        intentCategory.put("CATEGORY_APP_BROWSER", "Used with ACTION_MAIN to launch the browser application. The activity should be able to browse the Internet.");
        intentCategory.put("CATEGORY_APP_CALCULATOR", "Used with ACTION_MAIN to launch the calculator application. The activity should be able to perform standard arithmetic operations.");
        intentCategory.put("CATEGORY_APP_CALENDAR", "Used with ACTION_MAIN to launch the calendar application. The activity should be able to view and manipulate calendar entries.");
        intentCategory.put("CATEGORY_APP_CONTACTS", "Used with ACTION_MAIN to launch the contacts application. The activity should be able to view and manipulate address book entries.");
        intentCategory.put("CATEGORY_APP_EMAIL", "Used with ACTION_MAIN to launch the email application. The activity should be able to send and receive email.");
        // CATEGORY_APP_FILES is the only text in this map that names API level 29.
        // CATEGORY_LEANBACK_LAUNCHER names level 21. No other entry here states a level.
        intentCategory.put("CATEGORY_APP_FILES", "Used with ACTION_MAIN to launch the files application. The activity should be able to browse and manage files stored on the device. Added in API level 29.");
        intentCategory.put("CATEGORY_APP_GALLERY", "Used with ACTION_MAIN to launch the gallery application. The activity should be able to view and manipulate image and video files stored on the device.");
        intentCategory.put("CATEGORY_APP_MAPS", "Used with ACTION_MAIN to launch the maps application. The activity should be able to show the user's current location and surroundings.");
        intentCategory.put("CATEGORY_APP_MARKET", "This activity allows the user to browse and download new applications.");
        intentCategory.put("CATEGORY_APP_MESSAGING", "Used with ACTION_MAIN to launch the messaging application. The activity should be able to send and receive text messages.");
        intentCategory.put("CATEGORY_APP_MUSIC", "Used with ACTION_MAIN to launch the music application. The activity should be able to play, browse, or manipulate music files stored on the device.");
        intentCategory.put("CATEGORY_BROWSABLE", "Activities that can be safely invoked from a browser must support this category.");
        intentCategory.put("CATEGORY_CAR_MODE", "Used to indicate that the activity can be used in a car environment.");
        intentCategory.put("CATEGORY_DEFAULT", "Set if the activity should be an option for the default action (center press) to perform on a piece of data.");
        intentCategory.put("CATEGORY_DESK_DOCK", "An activity to run when device is inserted into a car dock.");
        intentCategory.put("CATEGORY_EMBED", "Capable of running inside a parent activity container.");
        // CATEGORY_LAUNCHER and CATEGORY_LEANBACK_LAUNCHER are distinct keys. A search by
        // substring such as "LAUNCHER" would match both, while get matches only the exact name.
        intentCategory.put("CATEGORY_LAUNCHER", "Should be displayed in the top-level launcher.");
        intentCategory.put("CATEGORY_LEANBACK_LAUNCHER", "Indicates an activity optimized for Leanback mode, and that should be displayed in the Leanback launcher. Added in API level 21");
        intentCategory.put("CATEGORY_OPENABLE", "Used to indicate that an intent only wants URIs that can be opened with ContentResolver.openFileDescriptor");
        intentCategory.put("CATEGORY_TAB", "Intended to be used as a tab inside of a containing TabActivity.");
    }

    /**
     * Four network requirement keys. "none" is the only one whose text needs no connectivity. The
     * others all require a connection, with an extra condition for notRoaming and unmetered. The
     * key "none" also exists in values18 with an unrelated text.
     */
    public static final HashMap<String,String> values15 =
            new HashMap<String, String>();
    static {
        values15.put("any","This job requires network connectivity.");
        values15.put("none","This job does not need network connectivity.");
        values15.put("notRoaming","This job requires network connectivity that is not roaming.");
        values15.put("unmetered","This job requires network connectivity that is unmetered.");
    }

    /**
     * Lowercase "false" and "true" with empty texts. String.valueOf on a boolean gives exactly
     * these spellings, so String.valueOf(true) finds its entry, while "TRUE" returns null.
     */
    public static final HashMap<String,String> values16 =
            new HashMap<String, String>();
    static {
        values16.put("false", "");
        values16.put("true", "");
    }

    /**
     * Nine uppercase HTTP method names, all with empty texts, so only the keys carry information.
     * The match is case-sensitive, so "get" returns null while "GET" returns "".
     */
    public static final HashMap<String,String> values17 =
            new HashMap<String, String>();
    static {
        values17.put("CONNECT", "");
        values17.put("DELETE", "");
        values17.put("GET", "");
        values17.put("HEAD", "");
        values17.put("OPTIONS", "");
        values17.put("PATCH", "");
        values17.put("POST", "");
        values17.put("PUT", "");
        values17.put("TRACE", "");
    }

    /**
     * Five importance levels. Their rank, from none through min, low and default up to high,
     * appears only in the wording of the texts. The map holds no number for it, and HashMap
     * iteration does not follow it, so a display in rank order needs its own ordering.
     */
    public static final HashMap<String,String> values18 =
            new HashMap<String, String>();
    static {
        values18.put("default", "Default notification importance: shows everywhere, makes noise, but does not visually intrude.");
        values18.put("high", "Higher notification importance: shows everywhere, makes noise and peeks. May use full screen intents.");
        values18.put("low", "Low notification importance: Shows in the shade, and potentially in the status bar, but is not audibly intrusive.");
        values18.put("min", "Min notification importance: only shows in the shade, below the fold.");
        values18.put("none", "A notification with no importance: does not show in the shade.");
    }


    /**
     * The keys are hyphen-joined tags: either a bare language such as "de" or a language plus
     * region such as "de-AT". Regions are two letters or three digits, as in "ar-001", "en-150"
     * and "es-419". An underscore form such as "de_AT" is not a key and returns null.
     */
    public static final HashMap<String,String> values19 =
            new HashMap<String, String>();
    static {
        // The source lists the entries alphabetically, but HashMap iteration order does not keep
        // that. A picker that walks keySet will show the tags in an unspecified order unless it
        // sorts them first, for example by copying them into a TreeMap.
        values19.put("af", "Afrikaans");
        values19.put("af-NA", "Afrikaans, Namibia");
        values19.put("af-ZA", "Afrikaans, South Africa");
        values19.put("ak", "Akan");
        values19.put("ak-GH", "Akan, Ghana");
        values19.put("am", "Amharic");
        values19.put("am-ET", "Amharic, Ethiopia");
        values19.put("ar", "Arabic");
        values19.put("ar-001", "Arabic, World");
        values19.put("ar-AE", "Arabic, United Arab Emirates");
        values19.put("ar-BH", "Arabic, Bahrain");
        values19.put("ar-DJ", "Arabic, Djibouti");
        values19.put("ar-DZ", "Arabic, Algeria");
        values19.put("ar-EG", "Arabic, Egypt");
        values19.put("ar-EH", "Arabic, Western Sahara");
        values19.put("ar-ER", "Arabic, Eritrea");
        values19.put("ar-IL", "Arabic, Israel");
        values19.put("ar-IQ", "Arabic, Iraq");
        values19.put("ar-JO", "Arabic, Jordan");
        values19.put("ar-KM", "Arabic, Comoros");
        values19.put("ar-KW", "Arabic, Kuwait");
        values19.put("ar-LB", "Arabic, Lebanon");
        values19.put("ar-LY", "Arabic, Libya");
        values19.put("ar-MA", "Arabic, Morocco");
        values19.put("ar-MR", "Arabic, Mauritania");
        values19.put("ar-OM", "Arabic, Oman");
        values19.put("ar-PS", "Arabic, Palestine");
        values19.put("ar-QA", "Arabic, Qatar");
        values19.put("ar-SA", "Arabic, Saudi Arabia");
        values19.put("ar-SD", "Arabic, Sudan");
        values19.put("ar-SO", "Arabic, Somalia");
        values19.put("ar-SS", "Arabic, South Sudan");
        values19.put("ar-SY", "Arabic, Syria");
        values19.put("ar-TD", "Arabic, Chad");
        values19.put("ar-TN", "Arabic, Tunisia");
        // The text of "ar-XB" marks it as a pseudo-locale, and "en-XA" below is marked the same
        // way. In contrast, "sq-XK" and "sr-XK" also use an X region code, but their texts name a
        // real place.
        values19.put("ar-XB", "Arabic, Pseudo-Bidi");
        values19.put("ar-YE", "Arabic, Yemen");
        values19.put("as", "Assamese");
        values19.put("as-IN", "Assamese, India");
        values19.put("az", "Azerbaijani");
        values19.put("az-AZ", "Azerbaijani, Azerbaijan");
        values19.put("be", "Belarusian");
        values19.put("be-BY", "Belarusian, Belarus");
        values19.put("bg", "Bulgarian");
        values19.put("bg-BG", "Bulgarian, Bulgaria");
        values19.put("bm", "Bambara");
        values19.put("bm-ML", "Bambara, Mali");
        values19.put("bn", "Bangla");
        values19.put("bn-BD", "Bangla, Bangladesh");
        values19.put("bn-IN", "Bangla, India");
        values19.put("bo", "Tibetan");
        values19.put("bo-CN", "Tibetan, China");
        values19.put("bo-IN", "Tibetan, India");
        values19.put("br", "Breton");
        values19.put("br-FR", "Breton, France");
        values19.put("bs", "Bosnian");
        values19.put("bs-BA", "Bosnian, Bosnia & Herzegovina");
        values19.put("ca", "Catalan");
        values19.put("ca-AD", "Catalan, Andorra");
        values19.put("ca-ES", "Catalan, Spain");
        values19.put("ca-FR", "Catalan, France");
        values19.put("ca-IT", "Catalan, Italy");
        values19.put("ce", "Chechen");
        values19.put("ce-RU", "Chechen, Russia");
        values19.put("cs", "Czech");
        values19.put("cs-CZ", "Czech, Czechia");
        values19.put("cy", "Welsh");
        values19.put("cy-GB", "Welsh, United Kingdom");
        values19.put("da", "Danish");
        values19.put("da-DK", "Danish, Denmark");
        values19.put("da-GL", "Danish, Greenland");
        values19.put("de", "German");
        values19.put("de-AT", "German, Austria");
        values19.put("de-BE", "German, Belgium");
        values19.put("de-CH", "German, Switzerland");
        values19.put("de-DE", "German, Germany");
        values19.put("de-IT", "German, Italy");
        values19.put("de-LI", "German, Liechtenstein");
        values19.put("de-LU", "German, Luxembourg");
        values19.put("dz", "Dzongkha");
        values19.put("dz-BT", "Dzongkha, Bhutan");
        values19.put("ee", "Ewe");
        values19.put("ee-GH", "Ewe, Ghana");
        values19.put("ee-TG", "Ewe, Togo");
        values19.put("el", "Greek");
        values19.put("el-CY", "Greek, Cyprus");
        values19.put("el-GR", "Greek, Greece");
        values19.put("en", "English");
        values19.put("en-001", "English, World");
        values19.put("en-150", "English, Europe");
        values19.put("en-AG", "English, Antigua & Barbuda");
        values19.put("en-AI", "English, Anguilla");
        values19.put("en-AS", "English, American Samoa");
        values19.put("en-AT", "English, Austria");
        values19.put("en-AU", "English, Australia");
        values19.put("en-BB", "English, Barbados");
        values19.put("en-BE", "English, Belgium");
        values19.put("en-BI", "English, Burundi");
        values19.put("en-BM", "English, Bermuda");
        values19.put("en-BS", "English, Bahamas");
        values19.put("en-BW", "English, Botswana");
        values19.put("en-BZ", "English, Belize");
        values19.put("en-CA", "English, Canada");
        values19.put("en-CC", "English, Cocos (Keeling) Islands");
        values19.put("en-CH", "English, Switzerland");
        values19.put("en-CK", "English, Cook Islands");
        values19.put("en-CM", "English, Cameroon");
        values19.put("en-CX", "English, Christmas Island");
        values19.put("en-CY", "English, Cyprus");
        values19.put("en-DE", "English, Germany");
        values19.put("en-DG", "English, Diego Garcia");
        values19.put("en-DK", "English, Denmark");
        values19.put("en-DM", "English, Dominica");
        values19.put("en-ER", "English, Eritrea");
        values19.put("en-FI", "English, Finland");
        values19.put("en-FJ", "English, Fiji");
        values19.put("en-FK", "English, Falkland Islands (Islas Malvinas)");
        values19.put("en-FM", "English, Micronesia");
        values19.put("en-GB", "English, United Kingdom");
        values19.put("en-GD", "English, Grenada");
        values19.put("en-GG", "English, Guernsey");
        values19.put("en-GH", "English, Ghana");
        values19.put("en-GI", "English, Gibraltar");
        values19.put("en-GM", "English, Gambia");
        values19.put("en-GU", "English, Guam");
        values19.put("en-GY", "English, Guyana");
        values19.put("en-HK", "English, Hong Kong");
        values19.put("en-IE", "English, Ireland");
        values19.put("en-IL", "English, Israel");
        values19.put("en-IM", "English, Isle of Man");
        values19.put("en-IN", "English, India");
        values19.put("en-IO", "English, British Indian Ocean Territory");
        values19.put("en-JE", "English, Jersey");
        values19.put("en-JM", "English, Jamaica");
        values19.put("en-KE", "English, Kenya");
        values19.put("en-KI", "English, Kiribati");
        values19.put("en-KN", "English, St. Kitts & Nevis");
        values19.put("en-KY", "English, Cayman Islands");
        values19.put("en-LC", "English, St. Lucia");
        values19.put("en-LR", "English, Liberia");
        values19.put("en-LS", "English, Lesotho");
        values19.put("en-MG", "English, Madagascar");
        values19.put("en-MH", "English, Marshall Islands");
        values19.put("en-MO", "English, Macau");
        values19.put("en-MP", "English, Northern Mariana Islands");
        values19.put("en-MS", "English, Montserrat");
        values19.put("en-MT", "English, Malta");
        values19.put("en-MU", "English, Mauritius");
        values19.put("en-MW", "English, Malawi");
        values19.put("en-MY", "English, Malaysia");
        values19.put("en-NA", "English, Namibia");
        values19.put("en-NF", "English, Norfolk Island");
        values19.put("en-NG", "English, Nigeria");
        values19.put("en-NL", "English, Netherlands");
        values19.put("en-NR", "English, Nauru");
        values19.put("en-NU", "English, Niue");
        values19.put("en-NZ", "English, New Zealand");
        values19.put("en-PG", "English, Papua New Guinea");
        values19.put("en-PH", "English, Philippines");
        values19.put("en-PK", "English, Pakistan");
        values19.put("en-PN", "English, Pitcairn Islands");
        values19.put("en-PR", "English, Puerto Rico");
        values19.put("en-PW", "English, Palau");
        values19.put("en-RW", "English, Rwanda");
        values19.put("en-SB", "English, Solomon Islands");
        values19.put("en-SC", "English, Seychelles");
        values19.put("en-SD", "English, Sudan");
        values19.put("en-SE", "English, Sweden");
        values19.put("en-SG", "English, Singapore");
        values19.put("en-SH", "English, St. Helena");
        values19.put("en-SI", "English, Slovenia");
        values19.put("en-SL", "English, Sierra Leone");
        values19.put("en-SS", "English, South Sudan");
        values19.put("en-SX", "English, Sint Maarten");
        values19.put("en-SZ", "English, Swaziland");
        values19.put("en-TC", "English, Turks & Caicos Islands");
        values19.put("en-TK", "English, Tokelau");
        values19.put("en-TO", "English, Tonga");
        values19.put("en-TT", "English, Trinidad & Tobago");
        values19.put("en-TV", "English, Tuvalu");
        values19.put("en-TZ", "English, Tanzania");
        values19.put("en-UG", "English, Uganda");
        values19.put("en-UM", "English, U.S. Outlying Islands");
        values19.put("en-US", "English, United States");
        values19.put("en-VC", "English, St. Vincent & Grenadines");
        values19.put("en-VG", "English, British Virgin Islands");
        values19.put("en-VI", "English, U.S. Virgin Islands");
        values19.put("en-VU", "English, Vanuatu");
        values19.put("en-WS", "English, Samoa");
        values19.put("en-XA", "English, Pseudo-Accents");
        values19.put("en-ZA", "English, South Africa");
        values19.put("en-ZM", "English, Zambia");
        values19.put("en-ZW", "English, Zimbabwe");
        // "eo" has no region entry, and neither does "ff". For these two, only the bare-language
        // text exists. A tag such as "eo-001" is not a key.
        values19.put("eo", "Esperanto");
        values19.put("es", "Spanish");
        values19.put("es-419", "Spanish, Latin America");
        values19.put("es-AR", "Spanish, Argentina");
        values19.put("es-BO", "Spanish, Bolivia");
        values19.put("es-BR", "Spanish, Brazil");
        values19.put("es-BZ", "Spanish, Belize");
        values19.put("es-CL", "Spanish, Chile");
        values19.put("es-CO", "Spanish, Colombia");
        values19.put("es-CR", "Spanish, Costa Rica");
        values19.put("es-CU", "Spanish, Cuba");
        values19.put("es-DO", "Spanish, Dominican Republic");
        values19.put("es-EA", "Spanish, Ceuta & Melilla");
        values19.put("es-EC", "Spanish, Ecuador");
        values19.put("es-ES", "Spanish, Spain");
        values19.put("es-GQ", "Spanish, Equatorial Guinea");
        values19.put("es-GT", "Spanish, Guatemala");
        values19.put("es-HN", "Spanish, Honduras");
        values19.put("es-IC", "Spanish, Canary Islands");
        values19.put("es-MX", "Spanish, Mexico");
        values19.put("es-NI", "Spanish, Nicaragua");
        values19.put("es-PA", "Spanish, Panama");
        values19.put("es-PE", "Spanish, Peru");
        values19.put("es-PH", "Spanish, Philippines");
        values19.put("es-PR", "Spanish, Puerto Rico");
        values19.put("es-PY", "Spanish, Paraguay");
        values19.put("es-SV", "Spanish, El Salvador");
        values19.put("es-US", "Spanish, United States");
        values19.put("es-UY", "Spanish, Uruguay");
        values19.put("es-VE", "Spanish, Venezuela");
        values19.put("et", "Estonian");
        values19.put("et-EE", "Estonian, Estonia");
        values19.put("eu", "Basque");
        values19.put("eu-ES", "Basque, Spain");
        values19.put("fa", "Persian");
        values19.put("fa-AF", "Persian, Afghanistan");
        values19.put("fa-IR", "Persian, Iran");
        values19.put("ff", "Fulah");
        values19.put("fi", "Finnish");
        values19.put("fi-FI", "Finnish, Finland");
        values19.put("fo", "Faroese");
        values19.put("fo-DK", "Faroese, Denmark");
        values19.put("fo-FO", "Faroese, Faroe Islands");
        values19.put("fr", "French");
        values19.put("fr-BE", "French, Belgium");
        values19.put("fr-BF", "French, Burkina Faso");
        values19.put("fr-BI", "French, Burundi");
        values19.put("fr-BJ", "French, Benin");
        values19.put("fr-BL", "French, St. Barthélemy");
        values19.put("fr-CA", "French, Canada");
        values19.put("fr-CD", "French, Congo - Kinshasa");
        values19.put("fr-CF", "French, Central African Republic");
        values19.put("fr-CG", "French, Congo - Brazzaville");
        values19.put("fr-CH", "French, Switzerland");
        values19.put("fr-CI", "French, Côte d’Ivoire");
        values19.put("fr-CM", "French, Cameroon");
        values19.put("fr-DJ", "French, Djibouti");
        values19.put("fr-DZ", "French, Algeria");
        values19.put("fr-FR", "French, France");
        values19.put("fr-GA", "French, Gabon");
        values19.put("fr-GF", "French, French Guiana");
        values19.put("fr-GN", "French, Guinea");
        values19.put("fr-GP", "French, Guadeloupe");
        values19.put("fr-GQ", "French, Equatorial Guinea");
        values19.put("fr-HT", "French, Haiti");
        values19.put("fr-KM", "French, Comoros");
        values19.put("fr-LU", "French, Luxembourg");
        values19.put("fr-MA", "French, Morocco");
        values19.put("fr-MC", "French, Monaco");
        values19.put("fr-MF", "French, St. Martin");
        values19.put("fr-MG", "French, Madagascar");
        values19.put("fr-ML", "French, Mali");
        values19.put("fr-MQ", "French, Martinique");
        values19.put("fr-MR", "French, Mauritania");
        values19.put("fr-MU", "French, Mauritius");
        values19.put("fr-NC", "French, New Caledonia");
        values19.put("fr-NE", "French, Niger");
        values19.put("fr-PF", "French, French Polynesia");
        values19.put("fr-PM", "French, St. Pierre & Miquelon");
        values19.put("fr-RE", "French, Réunion");
        values19.put("fr-RW", "French, Rwanda");
        values19.put("fr-SC", "French, Seychelles");
        values19.put("fr-SN", "French, Senegal");
        values19.put("fr-SY", "French, Syria");
        values19.put("fr-TD", "French, Chad");
        values19.put("fr-TG", "French, Togo");
        values19.put("fr-TN", "French, Tunisia");
        values19.put("fr-VU", "French, Vanuatu");
        values19.put("fr-WF", "French, Wallis & Futuna");
        values19.put("fr-YT", "French, Mayotte");
        values19.put("fy", "Western Frisian");
        values19.put("fy-NL", "Western Frisian, Netherlands");
        values19.put("ga", "Irish");
        values19.put("ga-IE", "Irish, Ireland");
        values19.put("gd", "Scottish Gaelic");
        values19.put("gd-GB", "Scottish Gaelic, United Kingdom");
        values19.put("gl", "Galician");
        values19.put("gl-ES", "Galician, Spain");
        values19.put("gu", "Gujarati");
        values19.put("gu-IN", "Gujarati, India");
        values19.put("gv", "Manx");
        values19.put("gv-IM", "Manx, Isle of Man");
        values19.put("ha", "Hausa");
        values19.put("ha-GH", "Hausa, Ghana");
        values19.put("ha-NE", "Hausa, Niger");
        values19.put("ha-NG", "Hausa, Nigeria");
        values19.put("hi", "Hindi");
        values19.put("hi-IN", "Hindi, India");
        values19.put("hr", "Croatian");
        values19.put("hr-BA", "Croatian, Bosnia & Herzegovina");
        values19.put("hr-HR", "Croatian, Croatia");
        values19.put("hu", "Hungarian");
        values19.put("hu-HU", "Hungarian, Hungary");
        values19.put("hy", "Armenian");
        values19.put("hy-AM", "Armenian, Armenia");
        values19.put("ia", "Interlingua");
        values19.put("ia-001", "Interlingua, World");
        values19.put("ig", "Igbo");
        values19.put("ig-NG", "Igbo, Nigeria");
        values19.put("ii", "Sichuan Yi");
        values19.put("ii-CN", "Sichuan Yi, China");
        // Indonesian, Hebrew and Yiddish use the keys "in", "iw" and "ji". Lookups with "id", "he"
        // or "yi" return null, so a caller holding those codes must convert them before looking
        // them up.
        values19.put("in", "Indonesian");
        values19.put("in-ID", "Indonesian, Indonesia");
        values19.put("is", "Icelandic");
        values19.put("is-IS", "Icelandic, Iceland");
        values19.put("it", "Italian");
        values19.put("it-CH", "Italian, Switzerland");
        values19.put("it-IT", "Italian, Italy");
        values19.put("it-SM", "Italian, San Marino");
        values19.put("it-VA", "Italian, Vatican City");
        // "iw-IL" follows the same older language code as "iw". Every Hebrew entry here starts
        // with "iw".
        values19.put("iw", "Hebrew");
        values19.put("iw-IL", "Hebrew, Israel");
        values19.put("ja", "Japanese");
        values19.put("ja-JP", "Japanese, Japan");
        values19.put("ji", "Yiddish");
        values19.put("ji-001", "Yiddish, World");
        values19.put("jv", "Javanese");
        values19.put("jv-ID", "Javanese, Indonesia");
        values19.put("ka", "Georgian");
        values19.put("ka-GE", "Georgian, Georgia");
        values19.put("ki", "Kikuyu");
        values19.put("ki-KE", "Kikuyu, Kenya");
        values19.put("kk", "Kazakh");
        values19.put("kk-KZ", "Kazakh, Kazakhstan");
        values19.put("kl", "Kalaallisut");
        values19.put("kl-GL", "Kalaallisut, Greenland");
        values19.put("km", "Khmer");
        values19.put("km-KH", "Khmer, Cambodia");
        values19.put("kn", "Kannada");
        values19.put("kn-IN", "Kannada, India");
        values19.put("ko", "Korean");
        values19.put("ko-KP", "Korean, North Korea");
        values19.put("ko-KR", "Korean, South Korea");
        values19.put("ks", "Kashmiri");
        values19.put("ks-IN", "Kashmiri, India");
        values19.put("ku", "Kurdish");
        values19.put("ku-TR", "Kurdish, Turkey");
        values19.put("kw", "Cornish");
        values19.put("kw-GB", "Cornish, United Kingdom");
        values19.put("ky", "Kyrgyz");
        values19.put("ky-KG", "Kyrgyz, Kyrgyzstan");
        values19.put("lb", "Luxembourgish");
        values19.put("lb-LU", "Luxembourgish, Luxembourg");
        values19.put("lg", "Ganda");
        values19.put("lg-UG", "Ganda, Uganda");
        values19.put("ln", "Lingala");
        values19.put("ln-AO", "Lingala, Angola");
        values19.put("ln-CD", "Lingala, Congo - Kinshasa");
        values19.put("ln-CF", "Lingala, Central African Republic");
        values19.put("ln-CG", "Lingala, Congo - Brazzaville");
        values19.put("lo", "Lao");
        values19.put("lo-LA", "Lao, Laos");
        values19.put("lt", "Lithuanian");
        values19.put("lt-LT", "Lithuanian, Lithuania");
        values19.put("lu", "Luba-Katanga");
        values19.put("lu-CD", "Luba-Katanga, Congo - Kinshasa");
        values19.put("lv", "Latvian");
        values19.put("lv-LV", "Latvian, Latvia");
        values19.put("mg", "Malagasy");
        values19.put("mg-MG", "Malagasy, Madagascar");
        values19.put("mi", "Maori");
        values19.put("mi-NZ", "Maori, New Zealand");
        values19.put("mk", "Macedonian");
        values19.put("mk-MK", "Macedonian, Macedonia (FYROM)");
        values19.put("ml", "Malayalam");
        values19.put("ml-IN", "Malayalam, India");
        values19.put("mn", "Mongolian");
        values19.put("mn-MN", "Mongolian, Mongolia");
        values19.put("mr", "Marathi");
        values19.put("mr-IN", "Marathi, India");
        values19.put("ms", "Malay");
        values19.put("ms-BN", "Malay, Brunei");
        values19.put("ms-MY", "Malay, Malaysia");
        values19.put("ms-SG", "Malay, Singapore");
        values19.put("mt", "Maltese");
        values19.put("mt-MT", "Maltese, Malta");
        values19.put("my", "Burmese");
        values19.put("my-MM", "Burmese, Myanmar (Burma)");
        values19.put("nb", "Norwegian Bokmål");
        values19.put("nb-NO", "Norwegian Bokmål, Norway");
        values19.put("nb-SJ", "Norwegian Bokmål, Svalbard & Jan Mayen");
        values19.put("nd", "North Ndebele");
        values19.put("nd-ZW", "North Ndebele, Zimbabwe");
        values19.put("ne", "Nepali");
        values19.put("ne-IN", "Nepali, India");
        values19.put("ne-NP", "Nepali, Nepal");
        values19.put("nl", "Dutch");
        values19.put("nl-AW", "Dutch, Aruba");
        values19.put("nl-BE", "Dutch, Belgium");
        values19.put("nl-BQ", "Dutch, Caribbean Netherlands");
        values19.put("nl-CW", "Dutch, Curaçao");
        values19.put("nl-NL", "Dutch, Netherlands");
        values19.put("nl-SR", "Dutch, Suriname");
        values19.put("nl-SX", "Dutch, Sint Maarten");
        values19.put("nn", "Norwegian Nynorsk");
        values19.put("nn-NO", "Norwegian Nynorsk, Norway");
        values19.put("om", "Oromo");
        values19.put("om-ET", "Oromo, Ethiopia");
        values19.put("om-KE", "Oromo, Kenya");
        values19.put("or", "Odia");
        values19.put("or-IN", "Odia, India");
        values19.put("os", "Ossetic");
        values19.put("os-GE", "Ossetic, Georgia");
        values19.put("os-RU", "Ossetic, Russia");
            // From here to the end of the block, several puts sometimes share one source line.
            // Each put is still a separate call in the same order, so the resulting map is the
            // same as with one put per line. When editing, search by key, because an entry may sit
            // in the middle of a line.
            values19.put("pa", "Punjabi");
            values19.put("pa-IN", "Punjabi, India"); values19.put("pa-PK", "Punjabi, Pakistan");
            values19.put("pl", "Polish");
            values19.put("pl-PL", "Polish, Poland");
            values19.put("ps", "Pashto"); values19.put("ps-AF", "Pashto, Afghanistan");
            values19.put("pt", "Portuguese");
            values19.put("pt-AO", "Portuguese, Angola");
            values19.put("pt-BR", "Portuguese, Brazil");
            values19.put("pt-CH", "Portuguese, Switzerland");
            values19.put("pt-CV", "Portuguese, Cape Verde");
            values19.put("pt-GQ", "Portuguese, Equatorial Guinea");
            values19.put("pt-GW", "Portuguese, Guinea-Bissau");
            values19.put("pt-LU", "Portuguese, Luxembourg");
            values19.put("pt-MO", "Portuguese, Macau");
            values19.put("pt-MZ", "Portuguese, Mozambique");
            values19.put("pt-PT", "Portuguese, Portugal");
            values19.put("pt-ST", "Portuguese, São Tomé & Príncipe");
            values19.put("pt-TL", "Portuguese, Timor-Leste");
            values19.put("qu", "Quechua");
            values19.put("qu-BO", "Quechua, Bolivia");
            // Four entries on one line: two Quechua regions, then the bare "rm" and "rm-CH".
            // Removing one of them means editing inside the line, not deleting the whole line.
            values19.put("qu-EC", "Quechua, Ecuador"); values19.put("qu-PE", "Quechua, Peru"); values19.put("rm", "Romansh"); values19.put("rm-CH", "Romansh, Switzerland");
            values19.put("rn", "Rundi"); values19.put("rn-BI", "Rundi, Burundi"); values19.put("ro", "Romanian"); values19.put("ro-MD", "Romanian, Moldova"); values19.put("ro-RO", "Romanian, Romania");
            values19.put("ru", "Russian"); values19.put("ru-BY", "Russian, Belarus"); values19.put("ru-KG", "Russian, Kyrgyzstan"); values19.put("ru-KZ", "Russian, Kazakhstan"); values19.put("ru-MD", "Russian, Moldova");
            values19.put("ru-RU", "Russian, Russia");
            values19.put("ru-UA", "Russian, Ukraine");
            values19.put("rw", "Kinyarwanda"); values19.put("rw-RW", "Kinyarwanda, Rwanda");
            values19.put("sd", "Sindhi"); values19.put("sd-PK", "Sindhi, Pakistan");
            values19.put("se", "Northern Sami"); values19.put("se-FI", "Northern Sami, Finland"); values19.put("se-NO", "Northern Sami, Norway"); values19.put("se-SE", "Northern Sami, Sweden");
            values19.put("sg", "Sango"); values19.put("sg-CF", "Sango, Central African Republic");
            values19.put("si", "Sinhala"); values19.put("si-LK", "Sinhala, Sri Lanka");
            values19.put("sk", "Slovak"); values19.put("sk-SK", "Slovak, Slovakia"); values19.put("sl", "Slovenian"); values19.put("sl-SI", "Slovenian, Slovenia"); values19.put("sn", "Shona");
            values19.put("sn-ZW", "Shona, Zimbabwe");
            values19.put("so", "Somali"); values19.put("so-DJ", "Somali, Djibouti"); values19.put("so-ET", "Somali, Ethiopia");
            values19.put("so-KE", "Somali, Kenya");
            values19.put("so-SO", "Somali, Somalia");
            values19.put("sq", "Albanian");
            values19.put("sq-AL", "Albanian, Albania");
            values19.put("sq-MK", "Albanian, Macedonia (FYROM)");
            values19.put("sq-XK", "Albanian, Kosovo"); values19.put("sr", "Serbian");
            values19.put("sr-BA", "Serbian, Bosnia & Herzegovina");
            values19.put("sr-ME", "Serbian, Montenegro");
            values19.put("sr-RS", "Serbian, Serbia");
            values19.put("sr-XK", "Serbian, Kosovo");
            values19.put("sv", "Swedish"); values19.put("sv-AX", "Swedish, Åland Islands"); values19.put("sv-FI", "Swedish, Finland"); values19.put("sv-SE", "Swedish, Sweden");
            values19.put("sw", "Swahili");
            values19.put("sw-CD", "Swahili, Congo - Kinshasa");
            values19.put("sw-KE", "Swahili, Kenya");
            values19.put("sw-TZ", "Swahili, Tanzania");
            values19.put("sw-UG", "Swahili, Uganda");
            values19.put("ta", "Tamil");
            values19.put("ta-IN", "Tamil, India");
            values19.put("ta-LK", "Tamil, Sri Lanka");
            values19.put("ta-MY", "Tamil, Malaysia");
            values19.put("ta-SG", "Tamil, Singapore");
            values19.put("te", "Telugu");
            values19.put("te-IN", "Telugu, India");
            values19.put("tg", "Tajik");
            values19.put("tg-TJ", "Tajik, Tajikistan");
            values19.put("th", "Thai"); values19.put("th-TH", "Thai, Thailand"); values19.put("ti", "Tigrinya");
            values19.put("ti-ER", "Tigrinya, Eritrea");
            values19.put("ti-ET", "Tigrinya, Ethiopia"); values19.put("tk", "Turkmen");
            values19.put("tk-TM", "Turkmen, Turkmenistan");
            values19.put("to", "Tongan"); values19.put("to-TO", "Tongan, Tonga"); values19.put("tr", "Turkish");
            values19.put("tr-CY", "Turkish, Cyprus"); values19.put("tr-TR", "Turkish, Turkey");
            values19.put("tt", "Tatar");
            values19.put("tt-RU", "Tatar, Russia");
            values19.put("ug", "Uyghur");
            values19.put("ug-CN", "Uyghur, China");
            values19.put("uk", "Ukrainian");
            values19.put("uk-UA", "Ukrainian, Ukraine");
            values19.put("ur", "Urdu"); values19.put("ur-IN", "Urdu, India"); values19.put("ur-PK", "Urdu, Pakistan");
            values19.put("uz", "Uzbek"); values19.put("uz-AF", "Uzbek, Afghanistan"); values19.put("uz-UZ", "Uzbek, Uzbekistan");
            values19.put("vi", "Vietnamese");
            values19.put("vi-VN", "Vietnamese, Vietnam");
            values19.put("wo", "Wolof"); values19.put("wo-SN", "Wolof, Senegal");
            values19.put("xh", "Xhosa");
            values19.put("xh-ZA", "Xhosa, South Africa"); values19.put("yo", "Yoruba");
            values19.put("yo-BJ", "Yoruba, Benin");
            values19.put("yo-NG", "Yoruba, Nigeria");
            values19.put("zh", "Chinese"); values19.put("zh-CN", "Chinese, China"); values19.put("zh-HK", "Chinese, Hong Kong"); values19.put("zh-MO", "Chinese, Macau"); values19.put("zh-SG", "Chinese, Singapore");
            values19.put("zh-TW", "Chinese, Taiwan");
            // The block's closing brace shares this line with the last two puts. Adding entries
            // after "zu-ZA" means placing them before that brace.
            values19.put("zu", "Zulu"); values19.put("zu-ZA", "Zulu, South Africa"); }

    /**
     * Two text direction keys. Their texts spell out the direction, so a caller can show
     * "Left-to-right" for "ltr" without mapping it separately.
     */
    public static final HashMap<String,String> values20 =
            new HashMap<String, String>();
    static {
        values20.put("ltr", "Left-to-right");
        values20.put("rtl", "Right-to-left");

    }

    /**
     * The keys are the short resource qualifiers "land" and "port", not the full words.
     * "landscape" is not a key and returns null.
     */
    public static final HashMap<String,String> values21 =
            new HashMap<String, String>();
    static {
        values21.put("land", "Device is in landscape orientation (horizontal)");
        values21.put("port", "Device is in portrait orientation (vertical)");
    }

    /**
     * Density qualifiers. The texts give approximate dpi values, from which the scale relative to
     * mdpi's 160 follows: hdpi 240/160 = 1.5, xhdpi 320/160 = 2, xxxhdpi 640/160 = 4. The anydpi
     * and nodpi texts give no dpi figure, so no ratio can be derived for them.
     */
    public static final HashMap<String,String> values22 =
            new HashMap<String, String>();
    static {
        values22.put("anydpi", "This qualifier matches all screen densities and takes precedence over other qualifiers. This is useful for vector drawables. Added in API Level 21");
        values22.put("hdpi", "High-density screens; approximately 240dpi.");
        values22.put("ldpi", "Low-density screens; approximately 120dpi.");
        values22.put("mdpi", "Medium-density (on traditional HVGA) screens; approximately 160dpi.");
        values22.put("nodpi", "This can be used for bitmap resources that you don't want to be scaled to match the device density.");
        // The \" sequences are Java escapes, so the stored text contains literal quote marks
        // around the word primary.
        values22.put("tvdpi", "Screens somewhere between mdpi and hdpi; approximately 213dpi. This isn't considered a \"primary\" density group. It is mostly intended for televisions and most apps shouldn't need itâ€”providing mdpi and hdpi resources is sufficient for most apps and the system scales them as appropriate. Added in API Level 13");
        values22.put("xhdpi", "Extra-high-density screens; approximately 320dpi. Added in API Level 8");
        values22.put("xxhdpi", "Extra-extra-high-density screens; approximately 480dpi. Added in API Level 16");
        values22.put("xxxhdpi", "Extra-extra-extra-high-density uses (launcher icon only); approximately 640dpi. Added in API Level 18");
    }

    /**
     * Screen size groups. Each text gives a minimum layout size in dp. For example, normal is
     * about 320x470 dp and xlarge about 720x960 dp, so an xlarge minimum has 2.25 times the width
     * of a normal one (720/320).
     */
    public static final HashMap<String,String> values23 =
            new HashMap<String, String>();
    static {
        values23.put("large", "Screens that are of similar size to a medium-density VGA screen. The minimum layout size for a large screen is approximately 480x640 dp units. Examples are VGA and WVGA medium-density screens.");
        values23.put("normal", "Screens that are of similar size to a medium-density HVGA screen. The minimum layout size for a normal screen is approximately 320x470 dp units. Examples of such screens a WQVGA low-density, HVGA medium-density, WVGA high-density.");
        values23.put("small", "Screens that are of similar size to a low-density QVGA screen. The minimum layout size for a small screen is approximately 320x426 dp units. Examples are QVGA low-density and VGA high density.");
        values23.put("xlarge", "Screens that are considerably larger than the traditional medium-density HVGA screen. The minimum layout size for an xlarge screen is approximately 720x960 dp units. In most cases, devices with extra-large screens would be too large to carry in a pocket and would most likely be tablet-style devices. Added in API level 9.");
    }

    /**
     * The keys are view property names, and each text states the value type that property expects.
     * Callers that build a value from the chosen key can read the required type, such as boolean
     * or a 32-bit ARGB integer, from the text. No separate type field exists.
     */
    public static final HashMap<String,String> values24 =
            new HashMap<String, String>();
    static {
        values24.put("backgroundColor", "Background color. The value is expected to be an integer 32-bit ARGB color.");
        values24.put("clickable", "Clickable. The value is expected to be a boolean.");
        values24.put("enabled", "Enabled. The value is expected to be a boolean.");
        values24.put("image", "Image. The view must be an instance of ImageView. The value may be a file, a resource reference, a Bitmap, or a Drawable");
        values24.put("progress", "Progress. The vies must be an instance of ProgressBar. The value is expected to be an integer.");
        values24.put("text", "Text. The view must be a an instance of TextView. The value is converted to a string.");
        // The visibility text allows a boolean or an integer. Per the text, true gives VISIBLE (0)
        // and false gives GONE (8), so a boolean never yields INVISIBLE (4). The two literals
        // joined by + are constants and form one string at compile time. The space at the end of
        // the first part keeps "values" and "are" apart.
        values24.put("visibility", "Visibility. The value is expected to be either ar boolean or an integer. The integer values " +
                "are VISIBLE (0) or INVISIBLE (4) or GONE (8). If the value is boolean, true means VISIBLE and false means GONE.");
    }

    /**
     * Returns the public static map whose field name equals name exactly. Field.get on a reference
     * field returns the stored reference, so get("launchMode") is the same object as
     * CommonValues.launchMode, and changes through either are shared. For example,
     * get("values7").get("horizontal|vertical") returns the "can resize both" text.
     * get("MenuItemShowAs") fails, because the case differs from menuItemShowAs.
     */
    public static HashMap<String, String> get(String name) {
        // look up a static field of this class by name
        try {
            // getField finds only public fields, and the receiver is null because the field is
            // static. The cast is unchecked: at runtime only the HashMap part is checked, not the
            // String type arguments. All fields of this class are declared HashMap<String,String>,
            // so the cast succeeds for each of them.
            return (HashMap<String, String>) CommonValues.class.getField(name).get(null);
        } catch (Throwable e) {
            // Any failure is rethrown as an Error with the original as its cause. This covers a
            // NoSuchFieldException for a name such as "values25", which has no field, or a failure
            // in getField when name is null. Error is unchecked, so callers need no throws clause,
            // but a caller that wants a fallback must catch Error, not Exception.
            throw new Error(e);
        }
    }
}
