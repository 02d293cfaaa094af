/*
 * Settings are parsed once, while the view is being built; attaching then resolves the sibling
 * views they name, registers with the JSActivity and loads the URL once. Detaching unregisters and
 * can blank the page. Every loadUrl passes through rewrite, and evaluate moves scripts onto the UI
 * thread, so background callers can fire events into the page.
 */
package com.norteren.ab;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A WebView with JavaScript on, whose "file:///assets/" pages are served through WVClient, whose
 * console goes to ConsoleTask, and whose pages reach the activity's JSActivity as "activity".
 * Generated layouts configure it in android:text: either a URL, or JSON with url, zoom,
 * backButton, clearOnDetach, loadProgressBar and swipeRefreshLayout (the last two are view ids).
 */
public class AdvancedWebView extends WebView {
    private static final String ANDROID_ASSET = "file:///android_asset/";
    private static final String ASSETS = "file:///assets/";

    private JSActivity jsActivity;
    private boolean rewriteAssetUrls = true;
    /**
     * Starts empty, so every opt* lookup works when there is no text or it fails to parse; then no
     * URL is loaded, zoom stays off and the back button uses useHistoryOrDefault.
     */
    private JSONObject params = new JSONObject();
    /**
     * Keeps a second attach, such as a move to another parent, from reloading the page;
     * clearOnDetach resets it so the next attach loads again.
     */
    private boolean loaded;
    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefreshLayout;

    public AdvancedWebView(Context context) {
        super(context);
        init(null);
    }

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public AdvancedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init(AttributeSet attrs) {
        // Layout previews get a plain WebView, with no settings, clients or interface.
        if (isInEditMode()) return;
        String text = attrs == null ? null
                : attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text");
        if (text != null) {
            try {
                // Example: "index.html" becomes {"url":"index.html"}, while text that starts with
                // "{" after trimming is parsed whole; on a parse error params stays empty.
                params = text.trim().startsWith("{") ? new JSONObject(text)
                        : new JSONObject().put("url", text);
            } catch (JSONException e) {
                Log.e("AdvancedWebView", "bad settings: " + text, e);
            }
        }
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        if (params.optBoolean("zoom")) {
            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(true);
            // Pinch zoom is on, but no on-screen zoom buttons are shown.
            settings.setDisplayZoomControls(false);
        }
        WVClient client = new WVClient(getContext());
        // optString gives "" when the key is missing, so this check and the one in
        // onAttachedToWindow never see null.
        String url = params.optString("url");
        // A page from the web may follow its own links; other pages send them to a browser.
        if (url.startsWith("http:") || url.startsWith("https:"))
            client.setAllowExternalURLs(true);
        client.addPageListener(new WVClient.OnPageChangeListener() {
            @Override
            public void onPageLoadStarted(WebView webView, String url) {
            }

            @Override
            public void onPageLoadFinished(WebView webView, String url) {
                // Ends the spinner that a pull to refresh started through reload.
                if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(false);
            }
        });
        setWebViewClient(client);
        setWebChromeClient(new ChromeClient());
        // The field is filled here, so the interface is only added when the view is built inside
        // an activity.
        if (getJSActivity() != null) addJavascriptInterface(jsActivity, "activity");
    }

    /**
     * The JSActivity of the activity showing this view, or null outside an activity.
     */
    public JSActivity getJSActivity() {
        if (jsActivity == null) {
            Activity activity = Utils.toActivity(getContext());
            if (activity != null) jsActivity = JSActivity.get(activity);
        }
        return jsActivity;
    }

    /**
     * When on (the default), "file:///android_asset/" URLs are loaded as "file:///assets/" ones,
     * so they are served through Assets.
     */
    public void setRewriteAssetUrls(boolean rewrite) {
        rewriteAssetUrls = rewrite;
    }

    private String rewrite(String url) {
        if (rewriteAssetUrls && url != null && url.startsWith(ANDROID_ASSET))
            return ASSETS + url.substring(ANDROID_ASSET.length());
        return url;
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(rewrite(url));
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        super.loadUrl(rewrite(url), additionalHttpHeaders);
    }

    /**
     * Runs the script in the page on the UI thread; its result is dropped.
     */
    public void evaluate(final String js) {
        // evaluateJavascript has to run on the UI thread; from any other thread the call is posted
        // to it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(js, null);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    evaluateJavascript(js, null);
                }
            });
        }
    }

    /**
     * Dispatches a CustomEvent named name on the page's window, with detail as its detail.
     */
    void dispatchEvent(String name, String detail) {
        // The name is quoted as a JSON string, but detail goes in verbatim and must be a valid
        // JavaScript expression: ("x", "{\"a\":1}") runs window.dispatchEvent(new CustomEvent("x",
        // {detail: {"a":1}})).
        evaluate("window.dispatchEvent(new CustomEvent(" + JSONObject.quote(name)
                + ", {detail: " + (detail == null ? "null" : detail) + "}))");
    }

    /**
     * Handles the back button as the "backButton" setting says: fireEvent, none, useHistory or
     * (the default) useHistoryOrDefault. True when handled.
     */
    boolean onBackPressed() {
        String logic = params.optString("backButton", "useHistoryOrDefault");
        switch (logic) {
            case "fireEvent":
                dispatchEvent("backButtonPressed", "{}");
                return true;
            case "none":
                // False lets the activity do its own back action.
                return false;
            case "useHistory":
                if (canGoBack()) goBack();
                // The press is used up even with no history, so the view never lets back leave the
                // activity.
                return true;
            default:
                // Unknown values also take this branch: go back in history, or leave the press to
                // the activity when there is none.
                if (!canGoBack()) return false;
                goBack();
                return true;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        JSActivity js = getJSActivity();
        if (js != null) js.addWebView(this);
        // Looked up on each attach, searching from the root view, so the ids may name views
        // anywhere in the window's layout.
        View progress = findSibling(params.optString("loadProgressBar"));
        // A view of any other type is ignored, leaving the field as it was.
        if (progress instanceof ProgressBar) progressBar = (ProgressBar) progress;
        View swipe = findSibling(params.optString("swipeRefreshLayout"));
        if (swipe instanceof SwipeRefreshLayout) {
            swipeRefreshLayout = (SwipeRefreshLayout) swipe;
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    reload();
                }
            });
        }
        String url = params.optString("url");
        // The flag is set before loading, and loadUrl applies the asset rewrite.
        if (!loaded && url.length() != 0) {
            loaded = true;
            loadUrl(url);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        JSActivity js = getJSActivity();
        if (js != null) js.removeWebView(this);
        // Blanking the page and clearing its history only after a load, so the reset loaded flag
        // makes the next attach start fresh.
        if (params.optBoolean("clearOnDetach") && loaded) {
            loaded = false;
            loadUrl("about:blank");
            clearHistory();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Finds a view of this layout by an id given as "name", "@id/name" or "@+id/name".
     */
    private View findSibling(String idRef) {
        if (idRef.length() == 0) return null;
        // indexOf gives -1 when there is no '/', so the whole string is kept: "@+id/bar" and "bar"
        // both give "bar".
        String name = idRef.substring(idRef.indexOf('/') + 1);
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        // getIdentifier returns 0 when no id resource has that name.
        return id == 0 ? null : getRootView().findViewById(id);
    }

    private String getConsoleName() {
        try {
            // getResourceEntryName throws for ids that are not resource ids, and then the generic
            // name is used instead.
            if (getId() != NO_ID) return getResources().getResourceEntryName(getId());
        } catch (RuntimeException e) {
        }
        return "WebView";
    }

    private class ChromeClient extends WebChromeClient {
        @Override
        public boolean onConsoleMessage(ConsoleMessage m) {
            ConsoleTask.message(getConsoleName(), m.sourceId(), m.lineNumber(), m.message());
            return super.onConsoleMessage(m);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (progressBar != null) {
                progressBar.setProgress(newProgress);
                // The bar is shown while loading and hidden once progress reaches 100.
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        }
    }
}
