/*
 * Turns an app's permission switches and custom permission strings into manifest permission
 * entries, and checks them against the permissions declared in the app's packaging settings. Each
 * uppercase-named BooleanValue field is one switch. build and validateAgainstDeclared both walk
 * the fields by name, treat only names starting with an uppercase letter as switches, and skip
 * switches whose value is null. build maps each switched-on name through the static
 * permissionValues table to a full permission string, then appends the trimmed custom entries.
 * validateAgainstDeclared reads the Permissions object reached through the app's packaging and
 * marks each switched-on field or custom entry invalid when that object does not declare it as
 * well.
 */
package com.norteren.appbuilder2.app_types.app;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.AppObject;
import com.norteren.appbuilder2.app_types.BooleanValue;
import com.norteren.appbuilder2.app_types.CommonNode;
import com.norteren.appbuilder2.app_types.List;
import com.norteren.appbuilder2.build.BuildContext;
import com.norteren.appbuilder2.build.Buildable;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Fields are found by name through getFields and getFieldValue rather than read directly, so
 * renaming a switch field changes the key build looks up in permissionValues.
 */
@AClass(detail="The permissions that your app needs. "+
        "Some of the permissions must also be requested at run time.")
public class Permissions extends AppObject implements Buildable {
    /**
     * Each uppercase BooleanValue field from here to READ_EXTERNAL_STORAGE is one switch. Its name
     * is the key that build looks up in permissionValues and that validateAgainstDeclared looks up
     * in the declared Permissions. A new or renamed field therefore needs a map entry with exactly
     * the same name, or build throws an Error as soon as that switch is true.
     */
    @AField(detail="Allows the app to answer an incoming phone call. Added in API level 26.", init="true")
    private BooleanValue ANSWER_PHONE_CALLS;
    @AField(detail="Allows an application to modify global audio settings.", init="true")
    private BooleanValue MODIFY_AUDIO_SETTINGS;
    @AField(detail="Allows applications to connect to paired bluetooth devices.", init="true")
    private BooleanValue BLUETOOTH;
    @AField(detail="Allows applications to discover and pair bluetooth devices.", init="true")
    private BooleanValue BLUETOOTH_ADMIN;
    @AField(detail="Allows applications to access information about networks.", init="true")
    private BooleanValue ACCESS_NETWORK_STATE;
    @AField(detail="Allows applications to change network connectivity state.", init="true")
    private BooleanValue CHANGE_NETWORK_STATE;
    @AField(detail="Allows applications to access information about Wi-Fi networks.", init="true")
    private BooleanValue ACCESS_WIFI_STATE;
    @AField(detail="Allows applications to enter Wi-Fi Multicast mode.", init="true")
    private BooleanValue CHANGE_WIFI_MULTICAST_STATE;
    @AField(detail="Allows applications to change Wi-Fi connectivity state.", init="true")
    private BooleanValue CHANGE_WIFI_STATE;
    @AField(detail="Allows an application to receive the Intent.ACTION_BOOT_COMPLETED that is broadcast after the system finishes booting.", init="true")
    private BooleanValue RECEIVE_BOOT_COMPLETED;
    @AField(detail="Allows an application to collect component usage statistics. Added in API level 23.", init="true")
    private BooleanValue PACKAGE_USAGE_STATS;
    @AField(detail="Allows an application to collect battery statistics.", init="true")
    private BooleanValue BATTERY_STATS;
    @AField(detail="Allows an application to request deleting packages. Added in API level 26.", init="true")
    private BooleanValue REQUEST_DELETE_PACKAGES;
    @AField(detail="Allows an application to initiate a phone call without going through the Dialer user interface for the user to confirm the call.", init="true")
    private BooleanValue CALL_PHONE;
    @AField(detail="Allows read only access to phone state, including the phone number of the device, current cellular network information, the status of any ongoing calls, and a list of any PhoneAccounts registered on the device.", init="true")
    private BooleanValue READ_PHONE_STATE;
    @AField(detail="Allows an application to see the number being dialed during an outgoing call with the option to redirect the call to a different number or abort the call altogether.", init="true")
    private BooleanValue PROCESS_OUTGOING_CALLS;
    @AField(detail="Allows an application to modify the current configuration, such as locale.", init="true")
    private BooleanValue CHANGE_CONFIGURATION;
    @AField(detail="Allows an application to expand or collapse the status bar.", init="true")
    private BooleanValue EXPAND_STATUS_BAR;
    @AField(detail="Allows an application to change the Z-order of tasks.", init="true")
    private BooleanValue REORDER_TASKS;
    @AField(detail="Allows an application to send SMS messages.", init="true")
    private BooleanValue SEND_SMS;
    @AField(detail="Allows an application to receive SMS messages.", init="true")
    private BooleanValue RECEIVE_SMS;
    @AField(detail="Allows an application to monitor incoming MMS messages.", init="true")
    private BooleanValue RECEIVE_MMS;
    @AField(detail="Allows an application to read SMS messages.", init="true")
    private BooleanValue READ_SMS;
    @AField(detail="Allows an application to broadcast an Intent to set an alarm for the user.  Added in API level 9.", init="true", types="boolean")
    private BooleanValue SET_ALARM;

    @AField(detail="Required to be able to access the camera device.", init="true")
    private BooleanValue CAMERA;
    @AField(detail="Allows an application to call ActivityManager.killBackgroundProcesses(String). Added in API level 8.", init="true")
    private BooleanValue KILL_BACKGROUND_PROCESSES;
    @AField(detail="Allows an application to record audio.", init="true")
    private BooleanValue RECORD_AUDIO;
    @AField(detail="Allows an application to broadcast sticky intents.", init="true")
    private BooleanValue BROADCAST_STICKY;
    @AField(detail="Allows an application to find out the space used by any package.", init="true")
    private BooleanValue GET_PACKAGE_SIZE;
    @AField(detail="Allows access to the vibrator.", init="true", types="boolean")
    private BooleanValue VIBRATE;
    @AField(detail="Allows using PowerManager WakeLocks to keep processor from sleeping or screen from dimming.", init="true", types="boolean")
    private BooleanValue WAKE_LOCK;
    @AField(detail="Allows access to the list of accounts in the Accounts Service.", init="true")
    private BooleanValue GET_ACCOUNTS;
    @AField(detail="Allows applications to open network sockets.", init="true")
    private BooleanValue INTERNET;
    @AField(detail="Permission an application must hold in order to use Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS. Added in API level 23.", init="true")
    private BooleanValue REQUEST_IGNORE_BATTERY_OPTIMIZATIONS;
    @AField(detail="Allows an application to use SIP service. Added in API level 9.", init="true", types="boolean")
    private BooleanValue USE_SIP;
    @AField(detail="Allows an app to post notifications. Added in API level 33.", init="true")
    private BooleanValue POST_NOTIFICATIONS;
    @AField(detail="Allows applications to use exact alarm APIs.",
            api=31, init="true", types="boolean")
    private BooleanValue SCHEDULE_EXACT_ALARM;
    @AField(detail="Allows a regular application to use Service.startForeground.", init="true")
    private BooleanValue FOREGROUND_SERVICE;
    @AField(detail="Allows applications to receive NFC transaction events. Added in API level 28.", init="true")
    private BooleanValue NFC_TRANSACTION_EVENT;
    @AField(detail="Allows applications to perform I/O operations over NFC. Added in API level 9.", init="true")
    private BooleanValue NFC;
    @AField(detail="Allows an app to access precise location.", init="true")
    private BooleanValue ACCESS_FINE_LOCATION;
    @AField(detail="Allows an app to access approximate location.", init="true")
    private BooleanValue ACCESS_COARSE_LOCATION;
    @AField(detail="Allows applications to set the wallpaper.", init="true", types="boolean")
    private BooleanValue SET_WALLPAPER;
    @AField(detail="Allows applications to set the wallpaper hints.", init="true", types="boolean")
    private BooleanValue SET_WALLPAPER_HINTS;
    @AField(detail="Allows applications to read the sync stats.", init="true")
    private BooleanValue READ_SYNC_STATS;
    @AField(detail="Allows applications to read the sync settings.", init="true")
    private BooleanValue READ_SYNC_SETTINGS;
    @AField(detail="Allows applications to write the sync settings.", init="true", types="boolean")
    private BooleanValue WRITE_SYNC_SETTINGS;
    @AField(detail="Allows using the device's IR transmitter, if available. Added in API level 19.", init="true", types="boolean")
    private BooleanValue TRANSMIT_IR;
    @AField(detail="Allows an application to install a shortcut in Launcher. Added in API level 19.", init="true")
    private BooleanValue INSTALL_SHORTCUT;
    @AField(detail="Allows an application to access data from sensors that the user uses to measure what is happening inside his/her body, such as heart rate. Added in API level 20.", init="true")
    private BooleanValue BODY_SENSORS;
    @AField(detail="Allows an app to use fingerprint hardware. Added in API level 23. This constant was deprecated in API level 28.", init="true", types="boolean")
    private BooleanValue USE_FINGERPRINT;

    @AField(detail="Allows an app to use device supported biometric modalities. Added in API level 28.", init="true", types="boolean")
    private BooleanValue USE_BIOMETRIC;

    @AField(detail="Allows an application to write the user's calendar data.", init="true", types="boolean")
    private BooleanValue WRITE_CALENDAR;
    @AField(detail="Allows an application to write the user's contacts data.", init="true", types="boolean")
    private BooleanValue WRITE_CONTACTS;
    @AField(detail="Allows an application to read the user's contacts data.", init="true")
    private BooleanValue READ_CONTACTS;
    @AField(detail="Allows an application to write (but not read) the user's call log data. Added in API level 16.", init="true", types="boolean")
    private BooleanValue WRITE_CALL_LOG;
    @AField(detail="Allows an application to read the user's calendar data.", init="true")
    private BooleanValue READ_CALENDAR;
    @AField(detail="Allows an application to read the user's call log. Added in API level 16.", init="true")
    private BooleanValue READ_CALL_LOG;
    @AField(detail="Allows an application to write to external storage.", init="true", types="boolean")
    private BooleanValue WRITE_EXTERNAL_STORAGE;
    @AField(detail="Allows an application to read from external storage. Added in API level 16.", init="true")
    private BooleanValue READ_EXTERNAL_STORAGE;


    /**
     * Free-text permission names. The lowercase field name keeps this list out of the uppercase
     * switch scan. build and validateAgainstDeclared handle its entries in a separate loop, using
     * each entry's trimmed toString text.
     */
    @AField(detail="Custom permissions.", elemType="String", order=0)
    private List custom;

    /**
     * Maps each switch field name to the permission string written into the manifest. The value
     * cannot be derived by adding a prefix to the name: SET_ALARM maps to
     * com.android.alarm.permission.SET_ALARM and INSTALL_SHORTCUT to
     * com.android.launcher.permission.INSTALL_SHORTCUT, while the others use android.permission.
     * The static block fills the map once, and the class only reads it afterwards.
     */
    private static final HashMap<String,String> permissionValues = new HashMap<>();

    static {
    		permissionValues.put("WRITE_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
	    	permissionValues.put("READ_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
    		permissionValues.put("WRITE_CALENDAR", "android.permission.WRITE_CALENDAR");
    		permissionValues.put("WRITE_CALL_LOG", "android.permission.WRITE_CALL_LOG");
    		permissionValues.put("READ_CALENDAR", "android.permission.READ_CALENDAR");
    		permissionValues.put("READ_CALL_LOG", "android.permission.READ_CALL_LOG");
    		permissionValues.put("READ_CONTACTS", "android.permission.READ_CONTACTS");
    		permissionValues.put("WRITE_CONTACTS", "android.permission.WRITE_CONTACTS");
    		permissionValues.put("READ_SYNC_STATS", "android.permission.READ_SYNC_STATS" );
    		permissionValues.put("READ_SYNC_SETTINGS", "android.permission.READ_SYNC_SETTINGS" );
    		permissionValues.put("WRITE_SYNC_SETTINGS", "android.permission.WRITE_SYNC_SETTINGS" );
    		permissionValues.put("CHANGE_WIFI_MULTICAST_STATE", "android.permission.CHANGE_WIFI_MULTICAST_STATE");
    		permissionValues.put("VIBRATE","android.permission.VIBRATE");
    		permissionValues.put("INTERNET","android.permission.INTERNET");
    		permissionValues.put("ACCESS_NETWORK_STATE","android.permission.ACCESS_NETWORK_STATE");
    		permissionValues.put("CHANGE_NETWORK_STATE","android.permission.CHANGE_NETWORK_STATE");
    		permissionValues.put("ACCESS_WIFI_STATE","android.permission.ACCESS_WIFI_STATE");
    		permissionValues.put("BLUETOOTH","android.permission.BLUETOOTH");
    		permissionValues.put("BLUETOOTH_ADMIN","android.permission.BLUETOOTH_ADMIN");
    		permissionValues.put("CHANGE_WIFI_STATE","android.permission.CHANGE_WIFI_STATE");
    		permissionValues.put("CALL_PHONE","android.permission.CALL_PHONE");
    		permissionValues.put("PROCESS_OUTGOING_CALLS","android.permission.PROCESS_OUTGOING_CALLS");
    		permissionValues.put("MODIFY_AUDIO_SETTINGS","android.permission.MODIFY_AUDIO_SETTINGS");
    		permissionValues.put("BATTERY_STATS","android.permission.BATTERY_STATS");
    		permissionValues.put("CHANGE_CONFIGURATION","android.permission.CHANGE_CONFIGURATION");
    		permissionValues.put("EXPAND_STATUS_BAR","android.permission.EXPAND_STATUS_BAR");
    		permissionValues.put("READ_PHONE_STATE","android.permission.READ_PHONE_STATE");
    		permissionValues.put("REQUEST_DELETE_PACKAGES","android.permission.REQUEST_DELETE_PACKAGES");
    		permissionValues.put("SEND_SMS","android.permission.SEND_SMS");
    		permissionValues.put("RECEIVE_SMS","android.permission.RECEIVE_SMS");
    		permissionValues.put("RECEIVE_MMS","android.permission.RECEIVE_MMS");
    		permissionValues.put("READ_SMS","android.permission.READ_SMS");
    		permissionValues.put("RECEIVE_BOOT_COMPLETED","android.permission.RECEIVE_BOOT_COMPLETED");
    		permissionValues.put("PACKAGE_USAGE_STATS","android.permission.PACKAGE_USAGE_STATS");
    		permissionValues.put("ANSWER_PHONE_CALLS","android.permission.ANSWER_PHONE_CALLS");
    		permissionValues.put("SET_ALARM","com.android.alarm.permission.SET_ALARM");
    		permissionValues.put("CAMERA","android.permission.CAMERA");
    		permissionValues.put("KILL_BACKGROUND_PROCESSES","android.permission.KILL_BACKGROUND_PROCESSES");
    		permissionValues.put("RECORD_AUDIO","android.permission.RECORD_AUDIO");
    		permissionValues.put("BROADCAST_STICKY","android.permission.BROADCAST_STICKY");
    		permissionValues.put("GET_PACKAGE_SIZE","android.permission.GET_PACKAGE_SIZE");
    		permissionValues.put("WAKE_LOCK","android.permission.WAKE_LOCK");
    		permissionValues.put("GET_ACCOUNTS","android.permission.GET_ACCOUNTS");
    		permissionValues.put("REORDER_TASKS","android.permission.REORDER_TASKS");
    		permissionValues.put("REQUEST_IGNORE_BATTERY_OPTIMIZATIONS",
		    		"android.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS");
    		permissionValues.put("USE_SIP","android.permission.USE_SIP");
    		permissionValues.put("POST_NOTIFICATIONS","android.permission.POST_NOTIFICATIONS");
    		permissionValues.put("SCHEDULE_EXACT_ALARM","android.permission.SCHEDULE_EXACT_ALARM");
    		permissionValues.put("FOREGROUND_SERVICE",
		    		"android.permission.FOREGROUND_SERVICE");
    		permissionValues.put("NFC_TRANSACTION_EVENT",
		    		"android.permission.NFC_TRANSACTION_EVENT");
    		permissionValues.put("NFC",
		    		"android.permission.NFC");
    		permissionValues.put("ACCESS_FINE_LOCATION",
		    		"android.permission.ACCESS_FINE_LOCATION");
    		permissionValues.put("ACCESS_COARSE_LOCATION",
		    		"android.permission.ACCESS_COARSE_LOCATION");
    		permissionValues.put("BODY_SENSORS",
		    		"android.permission.BODY_SENSORS");
    		permissionValues.put("TRANSMIT_IR",
		    		"android.permission.TRANSMIT_IR");
    		permissionValues.put("INSTALL_SHORTCUT",
		    		"com.android.launcher.permission.INSTALL_SHORTCUT");
    		permissionValues.put("USE_FINGERPRINT",
		    		"android.permission.USE_FINGERPRINT");
    		permissionValues.put("USE_BIOMETRIC",
		    		"android.permission.USE_BIOMETRIC");

    		permissionValues.put("SET_WALLPAPER", "android.permission.SET_WALLPAPER");
    		permissionValues.put("SET_WALLPAPER_HINTS", "android.permission.SET_WALLPAPER_HINTS");


    }

    /**
     * Adds manifest permissions in two passes: first each switch that is set and true, in the
     * order getFields yields names, then each nonblank custom entry in list order. Example: with
     * CAMERA true, INTERNET false and custom holding " MY_PERMISSION " and "  ", the manifest gets
     * android.permission.CAMERA and then MY_PERMISSION, and the blank entry is skipped.
     */
    @Override
    public void build(BuildContext context){
	    	// Walking field names means any switch field is picked up without being listed in this
	    	// method.
	    	for(Iterator<String> i = getFields(); i.hasNext();){
	    		String n = i.next();
	    		// Only names beginning with an uppercase letter count as switches; custom and any
	    		// other lowercase-named field are skipped here.
	    		if (Character.isUpperCase(n.charAt(0))) {
				// The cast relies on every uppercase-named field holding a BooleanValue.
				BooleanValue v = (BooleanValue) getFieldValue(n);
				// A null value means the switch was never set. It adds nothing, the same as false.
				if (v != null){
					if (v.getBoolean()) {
						String permissionValue = permissionValues.get(n);
						// A switch that is true but has no map entry stops the build with an Error
						// rather than silently dropping the permission.
						if (permissionValue == null)
							throw new Error("No value for permission name: "+n);
						// The manifest receives the full permission string from the map, not the
						// field name.
						context.manifest.addPermission(permissionValue);
					}
				}
			}
	    	}
		// custom may be null when no custom permissions were given; in that case only the switches
		// are added.
		if (custom != null){
	    		int l = custom.length();
	    		for(int i = 0; i < l; i++){
	    			// Entries are converted with toString and trimmed, so surrounding spaces never
	    			// reach the manifest, and an entry that is empty after trimming is skipped.
	    			String p = custom.get(i).toString().trim();
	    			if (p.length() != 0)
	    				context.manifest.addPermission(p);
	    		}
	    	}
    }

    /**
     * Marks entries that this object enables but the app's packaging permissions do not, by
     * setting their invalid status with a message. It returns nothing and adds nothing to the
     * manifest. A switch here is valid only if the same-named field in the packaging Permissions
     * is non-null and true. A custom entry is valid only if an equal trimmed string appears in the
     * packaging custom list.
     */
    public void validateAgainstDeclared(){
	    	// The declared set is another Permissions instance reached through the owning app, so
	    	// its switches are looked up by the same field names as this object's.
	    	Permissions depPermissions =
	    			getApp().getPackaging().getPermissions();
	    	for(Iterator<String> i = getFields(); i.hasNext();){
	    		String n = i.next();
	    		// Uses the same uppercase filter as build, so only switch fields are compared.
	    		if (Character.isUpperCase(n.charAt(0))) {
				BooleanValue v = (BooleanValue) getFieldValue(n);
				if (v != null){
					// Switches that are null or false here are never checked, so they are never
					// flagged, whatever the declared side holds.
					if (v.getBoolean()) {
						BooleanValue dep = (BooleanValue)
								depPermissions.getFieldValue(n);
						// Example: CAMERA true here but null or false in the packaging Permissions
						// marks this CAMERA value invalid. CAMERA true on both sides leaves it as
						// it is.
						if (!((dep !=null) && dep.getBoolean()))
							v.setInvalidStatus(true,
									"Not declared in App.packaging.permissions");
					}
				}
	    			}
	    	}
		// Unlike the switches, custom entries are matched by their text, not by a field name.
		if (custom != null){
	    		int l = custom.length();
	    		for(int i = 0; i < l; i++){
	    			CommonNode cp = custom.get(i);
	    			String p = cp.toString().trim();
	    			// The declared custom list is looked up again for each entry. When it is null,
	    			// no entry can match, and each custom entry here is flagged.
	    			List customPermissions = (List) depPermissions.
	    					getFieldValue("custom");
	    			// Each entry starts out invalid and is cleared only by an exact,
	    			// case-sensitive match of trimmed strings. For example, "MY_PERMISSION " here
	    			// matches " MY_PERMISSION" there but not "my_permission".
	    			boolean invalid = true;
	    			if (customPermissions != null) {
	    				int l1 = customPermissions.length();
	    				for(int i1 = 0; i1 < l1; i1++){
	    					String p1 = customPermissions.get(i1).toString().trim();
	    					if (p1.equals(p)){
	    						invalid = false;
	    						break;
	    					}
	    				}
	    			}
	    			// Blank entries are compared like any other entry, so a blank entry here is
	    			// flagged unless the declared list also has an entry that trims to empty.
	    			if (invalid)
	    				cp.setInvalidStatus(true,
							"Not declared in "+
							"App.packaging.permissions.custom");
	    		}
	    	}
    }
}
