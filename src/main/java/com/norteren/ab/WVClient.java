package com.norteren.ab;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.HttpAuthHandler;
import android.webkit.MimeTypeMap;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public class WVClient extends WebViewClient {
    /**
     * The constructor instantiates this class by name, so it must exist, have a public no-argument
     * constructor and implement AssetAccess.
     */
    private static final String ASSETS_CLASS = "com.norteren.ab.Assets";
    private Context context;
    private AssetAccess assets;
    /**
     * When true, every http or https URL loads in the WebView and the host list is not consulted.
     */
    private boolean allowExternalURLs = false;
    /**
     * Exact host names that may load in the WebView; null skips the host check, so only the
     * external-URL flag can keep web URLs inside.
     */
    private String[] hosts;

    /**
     * Last recorded load error; 0 and nulls mean none, as set by resetError.
     */
    private int errorCode;
    private String errorMessage;
    private String failingUrl;

    private final ArrayList<OnPageChangeListener> pageChangeListeners
            = new ArrayList<OnPageChangeListener>();

    private boolean ignoreSslErrors;

    public WVClient(Context context) {
        this.context = context;
        try {
            // Any failure becomes an Error, so a missing or incompatible assets class breaks
            // construction rather than the first asset request.
            assets = (AssetAccess) Class.forName(ASSETS_CLASS).newInstance();
        } catch (Exception e) {
            Log.e("WVClient", "error obtaining assets", e);
            throw new Error(e);
        }
    }
    public void setAllowExternalURLs(boolean allowed) {
        allowExternalURLs = allowed;
    }
    public void setAllowedHosts(String[] hosts) {
        this.hosts = hosts;
    }
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String urlString) {
        // Stays null for URLs to hand to another app; FALSE marks file, data and content URLs,
        // which always load in the WebView. It is never set to TRUE.
        Boolean webview = null;
        if (urlString.startsWith("file:") || urlString.startsWith("data:")
                || urlString.startsWith("content:")) {
            webview = Boolean.FALSE;
        }
        if (allowExternalURLs &&
                (urlString.startsWith("http:") || urlString.startsWith("https:"))) {
            return false;
        }
        if (hosts != null &&
                (urlString.startsWith("http:") || urlString.startsWith("https:"))) {
            String host = Uri.parse(urlString).getHost();
            for (String h : hosts) {
                if (h != null && h.equalsIgnoreCase(host)) return false;
            }
        }
        // anything not handled by the WebView is opened in an external browser
        if (webview == null) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
            Intent chooser = Intent.createChooser(browserIntent, "Choose Browser");
            // A failed start, for example when no app handles the scheme, is only logged; true is
            // still returned, so the WebView does not load the URL either.
            try {
                context.startActivity(chooser);
            } catch (Throwable e) {
                Log.e("WVClient", "error", e);
            }
            return true;
        }
        return false;
    }
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String urlString) {
        if (urlString.startsWith("file:///assets/")) {
            try {
                String path = URLDecoder.decode(urlString.substring(15), "UTF-8");
                String mime = "text/html";
                // A path with no dot, or only a leading one, keeps text/html. MimeTypeMap returns
                // null for unknown extensions, and that null is passed on as the MIME type.
                int j = path.lastIndexOf('.');
                if (j > 0) mime = MimeTypeMap.getSingleton()
                        .getMimeTypeFromExtension(path.substring(j + 1));
                return new WebResourceResponse(mime, null,
                        assets.open(view.getContext(), path));
            } catch (Throwable e) {
                // On any failure, including a missing asset, null is returned and the WebView
                // loads the URL its own way.
                Log.e("WVClient", "error opening asset", e);
            }
        }
        return null;
    }

    @Override
    public void onPageStarted(WebView webView, String s, Bitmap favicon) {
        super.onPageStarted(webView, s, favicon);
        // Listeners must not add or remove listeners from inside the callback, because the
        // ArrayList iterator would then throw ConcurrentModificationException.
        Iterator<OnPageChangeListener> i = pageChangeListeners.iterator();
        while (i.hasNext()) {
            OnPageChangeListener listener = i.next();
            listener.onPageLoadStarted(webView, s);
        }
    }

    @Override
    public void onPageFinished(WebView webView, String s) {
        super.onPageFinished(webView, s);
        Iterator<OnPageChangeListener> i = pageChangeListeners.iterator();
        while (i.hasNext()) {
            OnPageChangeListener listener = i.next();
            listener.onPageLoadFinished(webView, s);
        }
    }

    public void addPageListener(OnPageChangeListener listener) {
        pageChangeListeners.add(listener);
    }

    public void removePageListener(OnPageChangeListener listener) {
        pageChangeListeners.remove(listener);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // When the flag is set the load is cancelled outright; otherwise the default WebViewClient
        // handling decides.
        if (ignoreSslErrors) {
            handler.cancel();
        } else super.onReceivedSslError(view, handler, error);
    }

    public void setIgnoreSslErrors(boolean ignoreSslErrors) {
        this.ignoreSslErrors = ignoreSslErrors;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Log.i("WVClient", "onReceivedError: errorCode=" + errorCode + ", url="
                + failingUrl + ", description=" + description);
        // The cast is outside any try, so this client must only be attached to an AdvancedWebView.
        AdvancedWebView wv = (AdvancedWebView) view;
        JSONObject payload = new JSONObject();
        try {
            payload.put("code", errorCode);
            payload.put("url", failingUrl);
            // Failures while building or firing the event are swallowed, so the error page is
            // still attempted.
            wv.getJSActivity().fireEvent("pageLoadFailed", payload.toString());
        }
        catch (Throwable e) {}
        // This overload does not set errorMessage, so a message from an earlier error stays until
        // resetError.
        this.errorCode = errorCode;
        this.failingUrl = failingUrl;
        boolean errorShown = false;
        try {
            // Opening and closing error.html only checks that it exists; if it throws, goBack and
            // loadUrl are skipped and the default handling runs.
            assets.open(view.getContext(), "error.html").close();
            view.goBack(); // remove the page that caused error
            view.loadUrl("file:///assets/error.html");
            errorShown = true;
        }
        catch (Throwable e) {}
        if (!errorShown) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Failed subresources such as images or scripts do not replace the page or fire the event.
        if (!request.isForMainFrame()) {
            super.onReceivedError(view, request, error);
            return;
        }
        int errorCode = error.getErrorCode();
        CharSequence description = error.getDescription();
        // String concatenation turns the Uri into its text form for the payload and the stored
        // failingUrl.
        String failingUrl = "" + request.getUrl();
        Log.i("WVClient", "onReceivedError: errorCode=" + errorCode + ", url="
                + failingUrl + ", description=" + description);
        AdvancedWebView wv = (AdvancedWebView) view;
        JSONObject payload = new JSONObject();
        try {
            payload.put("code", errorCode);
            payload.put("url", failingUrl);
            wv.getJSActivity().fireEvent("pageLoadFailed", payload.toString());
        }
        catch (Throwable e) {}
        this.errorCode = errorCode;
        // The description may be null, so the stored message can be null even after an error.
        this.errorMessage = description == null ? null : description.toString();
        this.failingUrl = failingUrl;
        boolean errorShown = false;
        try {
            assets.open(view.getContext(), "error.html").close();
            view.goBack(); // remove the page that caused error
            view.loadUrl("file:///assets/error.html");
            errorShown = true;
        }
        catch (Throwable e) {}
        if (!errorShown) {
            super.onReceivedError(view, request, error);
        }
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getFailingUrl() {
        return failingUrl;
    }

    /**
     * Restores the initial state, so the getters report no error until onReceivedError runs again.
     */
    public void resetError() {
        errorCode = 0;
        failingUrl = null;
        errorMessage = null;
    }

    public static interface OnPageChangeListener {
        public void onPageLoadStarted(WebView webView, String url);
        public void onPageLoadFinished(WebView webView, String url);
    }

    @Override
    public void onReceivedHttpAuthRequest(
            final WebView view, final HttpAuthHandler handler, final String host, final String realm) {
        Log.i("WVClient", "onReceivedHttpAuthRequest host=" + host + ", realm=" + realm);
        // Credentials saved for this host and realm are reused without a prompt; the dialog
        // appears only when none are stored.
        if (handler.useHttpAuthUsernamePassword()) {
            String [] credentials = view.getHttpAuthUsernamePassword(host, realm);
            if (credentials != null) {
                String username = credentials[0];
                String password = credentials[1];
                handler.proceed(username, password);
                Log.i("WVClient", "onReceivedHttpAuthRequest proceed with old credentials");
                return;
            }
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        // An empty resource string hides the title; a missing resource falls back to "Sign in".
        String title = getStringByName("http_auth_title", "Sign in");
        if (title.length() != 0) dialog.setTitle(title);
        // The fallback message is the host itself, and a "{host}" placeholder in a resource string
        // is replaced with the host.
        String message = getStringByName("http_auth_message", host);
        if (message.length() != 0) dialog.setMessage(message.replace("{host}", host));
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 10 dp of padding, converted to pixels by toPix.
        int padding = toPix(10);
        layout.setPadding(padding, padding, padding, padding);
        String userLabel = getStringByName("http_auth_username_label", "");
        if (userLabel.length() != 0) {
            TextView userLabelView = new TextView(context);
            userLabelView.setText(userLabel);
            layout.addView(userLabelView);
        }
        final EditText nameEdit = new EditText(context);
        String userHint = getStringByName("http_auth_username_hint", "User Name");
        if (userHint.length() != 0) nameEdit.setHint(userHint);
        layout.addView(nameEdit);
        String passwordLabel = getStringByName("http_auth_password_label", "");
        if (passwordLabel.length() != 0) {
            // The 20 dp spacer above the password field is added only when a password label is
            // shown.
            View space = new View(context);
            space.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, toPix(20)));
            layout.addView(space);
            TextView passwordLabelView = new TextView(context);
            passwordLabelView.setText(passwordLabel);
            layout.addView(passwordLabelView);
        }
        final EditText passEdit = new EditText(context);
        String passwordHint = getStringByName("http_auth_password_hint", "Password");
        if (passwordHint.length() != 0) passEdit.setHint(passwordHint);
        // Combining the text class with the password variation masks the typed characters.
        passEdit.setInputType(EditorInfo.TYPE_TEXT_VARIATION_PASSWORD
                | EditorInfo.TYPE_CLASS_TEXT);
        layout.addView(passEdit);
        dialog.setView(layout);
        dialog.setNegativeButton(android.R.string.cancel,
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        dialog.setPositiveButton(android.R.string.ok,
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String username = nameEdit.getText().toString();
                        String password = passEdit.getText().toString();
                        // The credentials are saved in the WebView so the next request for the
                        // same host and realm proceeds without the dialog.
                        view.setHttpAuthUsernamePassword(host, realm, username, password);
                        handler.proceed(username, password);
                        dialog.dismiss();
                    }
                });
        // The Cancel button calls dialog.cancel(), which triggers this listener, so both that
        // button and a back-key dismissal cancel the auth request.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                handler.cancel();
            }
        });
        AlertDialog alert = dialog.create();
        alert.show();
    }

    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        showCrashDialog();
        return true; // prevents app from crashing
    }

    private void showCrashDialog() {
        try {
            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
            dialog.setTitle("WebView Crash");
            dialog.setMessage("Please restart the app.");
            dialog.setPositiveButton("OK", null);
            AlertDialog alert = dialog.create();
            alert.show();
        } catch (Throwable e) {
            // If the dialog cannot be shown, for example when the context cannot host a window,
            // the process is killed instead.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    private int toPix(int dp) {
        Resources r = context.getResources();
        DisplayMetrics metrics = r.getDisplayMetrics();
        // Scales by densityDpi over the 160 dpi baseline with integer division. At 480 dpi, 10 dp
        // becomes 10 * 480 / 160 = 30 px; at 240 dpi, 1 dp gives 240 / 160 = 1 px.
        return dp * metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT;
    }
    private String getStringByName(String name, String alternate) {
        try {
            Resources r = context.getResources();
            int i = r.getIdentifier(name, "string", context.getPackageName());
            // getIdentifier returns 0 when no string resource has that name, so the alternate is
            // used.
            if (i <= 0) return alternate;
            return r.getString(i);
        } catch (Throwable e) {
            return alternate;
        }
    }
}
