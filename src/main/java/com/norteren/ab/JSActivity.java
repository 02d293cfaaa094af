/*
 * Each instance is registered in instances by its constructor; get looks one up or makes one.
 * initActivity applies the activity's params meta-data. AdvancedWebViews add themselves on attach
 * and remove themselves on detach. fireEvent and onBackPressed then go through a copy of that
 * list.
 */
package com.norteren.ab;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The JavaScript side of an activity: one per activity, shared by its AdvancedWebViews (which
 * expose it to their pages as "activity") and the target of the events fired into them.
 */
public class JSActivity {
    /** Weak both ways, so neither keeps the other alive. */
    private static final Map<Activity, WeakReference<JSActivity>> instances = new WeakHashMap<>();

    protected final Activity activity;
    /** Set by the "hideTitle" activity parameter. */
    protected boolean hideTitle;
    private final ArrayList<AdvancedWebView> webViews = new ArrayList<>();

    public JSActivity(Activity activity) {
        this.activity = activity;
        // All access to instances holds its lock; a second instance for the same activity replaces
        // the first in the map.
        synchronized (instances) {
            instances.put(activity, new WeakReference<>(this));
        }
    }

    /**
     * The JSActivity of this activity, made on first use for activities that did not make one.
     */
    public static JSActivity get(Activity activity) {
        synchronized (instances) {
            WeakReference<JSActivity> ref = instances.get(activity);
            JSActivity js = ref == null ? null : ref.get();
            // The new instance registers itself, but get returns it again only while something
            // else, such as an AdvancedWebView's field, holds it strongly.
            return js != null ? js : new JSActivity(activity);
        }
    }

    /**
     * Applies the activity's "params" meta-data, a JSON object such as {"layout":"layout"}: its
     * layout is set as the content view.
     */
    public void initActivity() {
        Access.check(activity);
        JSONObject params = getParams();
        hideTitle = params.optBoolean("hideTitle");
        // The null fallback means a missing "layout" key leaves the content view alone;
        // {"layout":"main"} looks up the layout resource named main.
        String layout = params.optString("layout", null);
        if (layout != null) {
            int id = activity.getResources().getIdentifier(layout, "layout", activity.getPackageName());
            if (id != 0) activity.setContentView(id);
            else Log.e("JSActivity", "no layout named " + layout);
        }
    }

    private JSONObject getParams() {
        try {
            ActivityInfo info = activity.getPackageManager()
                    .getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            String params = meta == null ? null : meta.getString("params");
            // Missing meta-data, a missing key or invalid JSON all lead to an empty object, so
            // every parameter takes its default.
            if (params != null) return new JSONObject(params);
        } catch (PackageManager.NameNotFoundException | JSONException e) {
            Log.e("JSActivity", "cannot read params", e);
        }
        return new JSONObject();
    }

    /**
     * Depth-first search for the first view that is an instance of type, or null.
     */
    public View findViewByType(View from, Class<?> type) {
        // Parents are tested before their children and earlier children before later ones, and
        // from itself may be the match.
        if (type.isInstance(from)) return from;
        if (from instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) from;
            for (int i = 0, n = g.getChildCount(); i < n; i++) {
                View r = findViewByType(g.getChildAt(i), type);
                if (r != null) return r;
            }
        }
        return null;
    }

    public void hideKeyboard() {
        View v = activity.getCurrentFocus();
        // With nothing focused, the decor view still supplies a window token.
        if (v == null) v = activity.getWindow().getDecorView();
        InputMethodManager imm = activity.getSystemService(InputMethodManager.class);
        if (imm != null) imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Dispatches the event to the pages of every attached web view; json is the event's detail,
     * a JavaScript object literal.
     */
    public void fireEvent(String name, String json) {
        for (AdvancedWebView wv : getWebViews())
            wv.dispatchEvent(name, json);
    }

    /**
     * Lets the shown web views handle the back button, each by its "backButton" setting; true
     * when one of them did.
     */
    public boolean onBackPressed() {
        for (AdvancedWebView wv : getWebViews())
            if (wv.isShown() && wv.onBackPressed()) return true;
        return false;
    }

    void addWebView(AdvancedWebView wv) {
        synchronized (webViews) {
            // The contains check keeps a view that attaches again from being listed twice.
            if (!webViews.contains(wv)) webViews.add(wv);
        }
    }

    void removeWebView(AdvancedWebView wv) {
        synchronized (webViews) {
            webViews.remove(wv);
        }
    }

    private ArrayList<AdvancedWebView> getWebViews() {
        synchronized (webViews) {
            // A copy taken under the lock, so callers loop without holding it and views added or
            // removed meanwhile do not disturb the loop.
            return new ArrayList<>(webViews);
        }
    }
}
