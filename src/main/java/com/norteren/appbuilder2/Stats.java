/*
 * Reports analytics events, crash keys and subscription records to Firebase. setAppContext must be
 * called first. It stores the context used by every event and preference lookup, sets default
 * event parameters, records the first-run time, subscribes to the "ping" messaging topic and logs
 * an upgrade when the stored version differs. The report methods for sign-in and subscription
 * changes refresh the default parameters before logging, so later events carry the new user or
 * order id. logEvent is the shared path that turns name/value pairs into a Bundle.
 */
package com.norteren.appbuilder2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.norteren.appbuilder2.ui.GoogleUser;

import java.util.HashMap;

public class Stats {

    private static Context appContext;

    public static final String EVENT_INTERNAL_ERROR = "ab_internal_error";

    public static void setAppContext(Context appContext) {
        Stats.appContext = appContext;
        setDefaultEventParameters();
        saveFirstTime();
        FirebaseMessaging.getInstance().subscribeToTopic("ping");
        logUpgrade();
    }

    private static void setDefaultEventParameters() {
        Bundle params = new Bundle();
        String iid = AppBuilder.getInstanceId();
        if (iid != null) {
            params.putString("iid", iid);
        }
        String uid = GoogleUser.getId();
        if (uid != null) {
            params.putString("uid", uid);
        }
        params.putInt("sdk", Build.VERSION.SDK_INT);
        // The same literal 228 appears in logUpgrade and reportNewSubscription, so all three uses
        // must change together.
        params.putInt("ver", 228);
        // The haveSubscription key is left out until Subs.isRetrieved returns true.
        if (Subs.isRetrieved()) {
            params.putBoolean("haveSubscription", Subs.haveSubscription());
        }
        String orderId = Subs.getOrderId();
        if (orderId != null) {
            params.putString("orderId", orderId);
        }
        FirebaseAnalytics.getInstance(appContext).setDefaultEventParameters(params);
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        if (iid != null) crashlytics.setCustomKey("iid", iid);
        if (uid != null) crashlytics.setCustomKey("uid", uid);
        if (orderId != null) crashlytics.setCustomKey("orderId", orderId);
    }

    private static void logUpgrade() {
        SharedPreferences sp = appContext.getSharedPreferences("ab", 0);
        int oldVersion = sp.getInt("ver", 0);
        int newVersion = 228;
        // On a first install the stored version reads as 0, so an "update" event with oldVersion 0
        // is still logged once. It is not logged again until the literal changes.
        if (newVersion != oldVersion) {
            sp.edit().putInt("ver", newVersion).apply();
            reportUpdate(oldVersion);
        }
    }

    public static void logEvent(String event, Object... params) {

        Bundle bundle = null;
        // An odd count means the params cannot be split into pairs. The error is reported, and the
        // event is still logged with a null bundle.
        if (params.length % 2 != 0) {
            logInternalError(String.format("Odd number of params %d for logEvent", params.length));
        }
        else {
            bundle = new Bundle();
            // Pairs are read two at a time. logEvent("x", "a", 1, "b", 2.5f, "c", null) puts a as
            // the long 1 and b as the double 2.5, and skips c. A non-String key is reported with
            // its own index, which is i - 2 after both increments, and its pair is skipped. Values
            // of other types are stored through toString.
            for (int i = 0; i < params.length;) {
                Object name = params[i++];
                Object value = params[i++];
                if (!(name instanceof String)) {
                    logInternalError(String.format("Null key %d for event %s", i-2, event));
                    continue;
                }
                if (value == null) continue;
                String stringName = (String) name;
                if (value instanceof Integer || value instanceof Long) {
                    bundle.putLong(stringName, ((Number) value).longValue());
                }
                else if (value instanceof Float || value instanceof Double) {
                    bundle.putDouble(stringName, ((Number) value).doubleValue());
                }
                else {
                    bundle.putString(stringName, value.toString());
                }
            }
        }
        FirebaseAnalytics.getInstance(appContext).logEvent(event, bundle);

    }

    public static void logInternalError(String message) {

        Log.e("Stats", message);
        // Exactly two params are passed here, so the nested logEvent call takes the even path and
        // cannot loop back into this method.
        logEvent(EVENT_INTERNAL_ERROR, "message", message);

    }


    public static void reportAppStart() {
        logEvent("appStart");
    }

    private static void reportUpdate(int oldVersion) {
        logEvent("update", "oldVersion", oldVersion);
    }

    public static void reportGoogleSignIn() {
        setDefaultEventParameters();
        logEvent("signInGoogle", "email", GoogleUser.getUserEmail());
    }

    public static void reportAnonymousSignIn() {
        setDefaultEventParameters();
        logEvent("signInAnonymous");
    }

    public static void reportSignOut() {
        setDefaultEventParameters();
        logEvent("signOut");
    }

    public static void reportNewSubscription(String signedData) {

        setDefaultEventParameters();
        logEvent("newSubscription");

        // Builds a raw map for the Realtime Database. push() creates a child with a generated key
        // under ab/newSubs, so each call adds a new record rather than replacing one.
        HashMap json = new HashMap();
        json.put("orderId", Subs.getOrderId());
        json.put("iid", AppBuilder.getInstanceId());
        json.put("uid", GoogleUser.getId());
        json.put("email", GoogleUser.getEmail());
        json.put("ver", 228);
        json.put("sdk", Build.VERSION.SDK_INT);
        json.put("json", signedData);

        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference myRef = database.getReference("ab/newSubs");
        myRef.push().setValue(json);
    }

    public static void reportInitDone() {
        setDefaultEventParameters();
        logEvent("initDone");
    }

    public static void reportSubscriptionRetrieved() {
        setDefaultEventParameters();
        logEvent("subscriptionRetrieved", "purchaseTime", Subs.getPurchaseTime());
    }


    public static void reportScreenTime(String activity, long seconds) {
        if (seconds == 0) return;
        logEvent("screenTime", "activity", activity, "secondsOn", seconds);
    }

    public static void reportNewApp(String template, String title, String pn) {
        logEvent("newApp", "template", template, "name", title, "pn", pn);
    }

    public static void reportNewFile(String type) {
        logEvent("newFile", "type", type);
    }

    public static void reportError(Throwable ex) {
        try {
            Log.e("AppBuilder", "reportError", ex);
            // A soft error goes to Crashlytics as a non-fatal exception as well as to Analytics,
            // while reportCrash below only logs an Analytics event. Exceptions thrown while
            // reporting are swallowed, so reporting never raises a second error.
            FirebaseCrashlytics.getInstance().recordException(ex);
            String message = ex.getMessage();
            logEvent("softError", "class", ex.getClass().getSimpleName(), "message", limit(message));
        } catch (Throwable ex1) {
            //ignore
        }
    }

    public static void reportCrash(Throwable ex) {

        try {
            Log.e("AppBuilder", "reportCrash", ex);
            String message = ex.getMessage();
            logEvent("fatalError", "class", ex.getClass().getSimpleName(), "message", limit(message));
        } catch (Throwable ex1) {
            //ignore
        }
    }

    public static void ping(Context context, RemoteMessage message) {
        try {
            String pingId = message.getData().get("ping");
            if (pingId == null) return;
            logEvent("ping", "pingId", pingId);
        } catch (Throwable ex) {
            Log.e("Stats", "error", ex);
        }
    }

    private static SharedPreferences getSP() {
        return appContext.getSharedPreferences("stats", Context.MODE_PRIVATE);
    }

    private static void saveFirstTime() {
        if (getFirstTime() != 0L) return;
        // commit writes synchronously, so the first-run time is on disk before setAppContext
        // continues. The early return keeps the earliest value on later starts.
        getSP().edit().putLong("firstTime", System.currentTimeMillis()).commit();
    }

    private static long getFirstTime() {
        return getSP().getLong("firstTime", 0L);
    }

    public static void instanceIdAvailable(String newIid) {
        setDefaultEventParameters();
        String oldIid = getSP().getString("iid", null);
        // The first iid seen is stored without an event. Only a later, different iid logs
        // "iidChanged" with both values. The default parameters are refreshed first in every case.
        if (oldIid != null && oldIid.equals(newIid)) {
            return;
        }
        getSP().edit().putString("iid", newIid).apply();
        if (oldIid != null) {
            logEvent("iidChanged", "old_iid", oldIid, "new_iid", newIid);
        }
    }

    public static String limit(String s) {
        if (s == null) return null;
        // Messages longer than 90 characters are cut to their first 90 plus "...", which makes 93
        // characters in all. A null message passes through unchanged.
        if (s.length() > 90) {
            s = s.substring(0, 90) + "...";
        }
        return s;
    }

}
