/*
 * Holds static settings in a JSON file, ab.json, in the app's external files directory. Typed
 * getters fall back to defaults when a key is absent, and setters write only when the value
 * changes. setAppContext must run before any getter or setter, because ps is created there.
 */
package com.norteren.appbuilder2;

import android.content.Context;

import com.norteren.utils.FilePersistedJson;

import org.json.JSONObject;

import java.io.File;
import java.net.URI;

public class Settings {
    private static Context appContext;
    private static FilePersistedJson ps;

    public static void setAppContext(Context context) {
        appContext = context;
        ps = new FilePersistedJson(new File(appContext.getExternalFilesDir(null), "ab.json"));
    }

    public static boolean getUseExternalEditor() {
        Boolean value = (Boolean) ps.json.getValue("extEditor");
        if (value == null) {
            return false;
        }
        return value;
    }

    public static void setUseExternalEditor(boolean value) {
        // Comparing against the getter means a value equal to the default is not written while the
        // key is absent. For example, setUseExternalEditor(false) on a fresh file leaves
        // "extEditor" unset.
        if (getUseExternalEditor() == value) {
            return;
        }
        ps.json.setValue(value, "extEditor");
    }

    public static int getCacheLimit() {
        Integer value = (Integer) ps.json.getValue("cacheLimit");
        if (value == null) {
            return 100;
        }
        return value;
    }

    public static void setCacheLimit(int value) {
        if (getCacheLimit() == value) {
            return;
        }
        ps.json.setValue(value, "cacheLimit");
    }

    public static boolean getUseDebugServer() {
        Boolean value = (Boolean) ps.json.getValue("debugServer");
        if (value == null) {
            return false;
        }
        return value;
    }

    public static void setUseDebugServer(boolean value) {
        if (getUseDebugServer() == value) {
            return;
        }
        ps.json.setValue(value, "debugServer");
    }

    /**
     * autoCommit and translate default to true, unlike the other boolean settings, which default
     * to false.
     */
    public static boolean getAutoCommit() {
        Boolean value = (Boolean) ps.json.getValue("autoCommit");
        if (value == null) {
            return true;
        }
        return value;
    }

    public static void setAutoCommit(boolean value) {
        if (getAutoCommit() == value) {
            return;
        }
        ps.json.setValue(value, "autoCommit");
    }

    public static boolean getTranslate() {
        Boolean value = (Boolean) ps.json.getValue("translate");
        if (value == null) {
            return true;
        }
        return value;
    }

    public static void setTranslate(boolean value) {
        if (getTranslate() == value) {
            return;
        }
        ps.json.setValue(value, "translate");
    }

    public static int getLatestVersion() {
        Integer value = (Integer) ps.json.getValue("latestVersion");
        if (value == null) {
            return 0;
        }
        return value;
    }

    public static void setLatestVersion(int value) {
        if (getLatestVersion() == value) {
            return;
        }
        ps.json.setValue(value, "latestVersion");
    }

    /**
     * The address to use for url. An origin mapped under "addresses" in ab.json, e.g.
     * {"addresses": {"wss://ws.example": "ws://127.0.0.1:8765"}}, is replaced by its mapping, so an
     * outside host can be pointed at this machine; an unmapped url is returned as it is.
     */
    public static String address(String url) {
        JSONObject addresses = (JSONObject) ps.json.getValue("addresses");
        if (addresses == null)
            return url;
        URI uri = URI.create(url);
        String origin = uri.getScheme() + "://" + uri.getRawAuthority();
        String mapped = addresses.optString(origin, null);
        return mapped == null ? url : mapped + url.substring(origin.length());
    }
}
