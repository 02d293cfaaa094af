/*
 * Models Android's WebViewClient for the builder. Each Action field starts as a Sequence and holds
 * the handler for one client callback, together with its minimum API level and a description.
 * Every field has a static ScopeVarInfo array named after it plus _svi, listing in order the
 * variables a handler can read as name, type string and description. The arrays appear in a
 * different order from the fields, so they pair by name, not position. No code here reads either.
 */
package com.norteren.appbuilder2.app_types.web_view;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;
import com.norteren.appbuilder2.app_types_extra.ScopeVarInfo;

@AClass(apiClass = "android.webkit.WebViewClient", detail = "A helper object for a WebView.")
public class WebViewClient extends AppObject implements Action {

	/**
	 * api values in this class run from 1 up to 27; this certificate callback needs 21.
	 */
	@AField(api = 21, initClass = "Sequence", detail = "Notify the host application to handle a SSL client certificate request. The host application is responsible for showing the UI if desired and providing the keys.")
	private Action onReceivedClientCertRequest;

	/**
	 * At api 23 this handler reads request and error objects from its array rather than an error
	 * code and URL.
	 */
	@AField(api = 23, initClass = "Sequence", detail = "Report web resource loading error to the host application.")
	private Action onReceivedError;

	@AField(api = 1, initClass = "Sequence", detail = "Notify the host application that a page has started loading.")
    private Action onPageStarted;

	@AField(api = 1, initClass = "Sequence", detail = "Notify the host application to update its visited links database.")
	private Action doUpdateVisitedHistory;

	/**
	 * Its array offers both request and url, so a handler still has the URL as a String when
	 * request is null, as the detail text allows.
	 */
	@AField(api = 11, initClass = "Sequence", detail = "Notify the host application of a resource request and allow the application to return the data. If the result value is WebResourceResponse, it will be used. Otherwise, the super method will be invoked. Note that on Android API level 21+, this may be executed second time for the same request with 'request' set to null, for compatibility with earlier versions of Android. On earlier versions of Android, 'request' is always null.")
    private Action shouldInterceptRequest;

	@AField(api = 1, initClass = "Sequence", detail = "Notifies the host application that the WebView received an HTTP authentication request.")
	private Action onReceivedHttpAuthRequest;

	/**
	 * Its array holds two Messages, dontResend and resend; the handler sends one of them to
	 * choose, and the detail text says not resending is the default.
	 */
	@AField(api = 1, initClass = "Sequence", detail = "Ask the host application if the browser should resend data as the requested page was a result of a POST. The default is to not resend the data.")
	private Action onFormResubmission;

	@AField(api = 1, initClass = "Sequence", detail = "Notify the host application that the scale applied to the WebView has changed.")
	private Action onScaleChanged;

	/**
	 * Returning true aborts the load and false continues, per the detail text; like
	 * shouldInterceptRequest, its array offers both request and url.
	 */
	@AField(api = 1, initClass = "Sequence", detail = "Give the host application a chance to take control when a URL is about to be loaded in the current WebView. If a WebViewClient is not provided, by default WebView will ask Activity Manager to choose the proper handler for the URL. If a WebViewClient is provided, returning true causes the current WebView to abort loading the URL, while returning false causes the WebView to continue loading the URL as usual.")
	private Action shouldOverrideUrlLoading;

	@AField(api = 1, initClass = "Sequence", detail = "Notify the host application that a page has finished loading. This method is called only for main frame.")
	private Action onPageFinished;

	/**
	 * The handler's result decides who handles the key: true keeps the WebView out, false lets the
	 * WebView take it.
	 */
	@AField(api = 1, initClass = "Sequence", detail = "Give the host application a chance to handle the key event synchronously. e.g. menu shortcut key events need to be filtered this way. If return true, WebView will not handle the key event. If return false, WebView will always handle the key event, so none of the super in the view chain will see the key event. The default behavior returns false.")
	private Action shouldOverrideKeyEvent;

	@AField(api = 12, initClass = "Sequence", detail = "Notify the host application that a request to automatically log in the user has been processed.")
	private Action onReceivedLoginRequest;

	@AField(api = 1, initClass = "Sequence", detail = "Notify the host application that the WebView will load the resource specified by the given url.")
	private Action onLoadResource;

	@AField(api = 8, initClass = "Sequence", detail = "Notify the host application that an SSL error occurred while loading a resource.")
	private Action onReceivedSslError;

	/**
	 * api 23; the errorResponse entry is a WebResourceResponse, and per the detail text it fires
	 * for any resource with status 400 or above, not only the main page.
	 */
	@AField(api = 23, initClass = "Sequence", detail = "Notify the host application that an HTTP error has been received from the server while loading a resource. HTTP errors have status codes >= 400. This callback will be called for any resource (iframe, image, etc.), not just for the main page.")
	private Action onReceivedHttpError;
	
	/**
	 * api 27 is the highest level required in this class; onRenderProcessGone below needs 26.
	 */
	@AField(api = 27, initClass = "Sequence", detail = "Notify the host application that a loading URL has been flagged by Safe Browsing.")
	private Action onSafeBrowsingHit;
	
	@AField(api = 26, initClass = "Sequence", detail = "Notify host application that the given WebView's render process has exited.")
	private Action onRenderProcessGone;
	
	/**
	 * threatType is an Integer code, and the callback entry must be invoked by the handler, as its
	 * description states.
	 */
	private static final ScopeVarInfo[] onSafeBrowsingHit_svi = {
            new ScopeVarInfo("view", "*android.webkit.WebView", "The WebView object"),
            new ScopeVarInfo("request", "*android.webkit.WebResourceRequest", "Object containing the details of the request."),
            new ScopeVarInfo("threatType", "Integer", "The reason the resource was caught by Safe Browsing, corresponding to a SAFE_BROWSING_THREAT_* value."),
            new ScopeVarInfo("callback", "*android.webkit.SafeBrowsingResponse", "Applications must invoke one of the callback methods."),
    };
	/**
	 * favicon is described as present only if already stored, so a handler should expect it to be
	 * absent.
	 */
	private static final ScopeVarInfo[] onPageStarted_svi = {
            new ScopeVarInfo("view", "*android.webkit.WebView", "The WebView object"),
            new ScopeVarInfo("url", "String", "The url to be loaded."),
            new ScopeVarInfo("favicon", "*android.graphics.Bitmap", "The favicon for this page if it already exists in the database."),
    };
	/**
	 * Both scale factors are typed Float, the only floating-point entries in this class.
	 */
	private static final ScopeVarInfo[] onScaleChanged_svi = {
            new ScopeVarInfo("view", "*android.webkit.WebView", "The WebView object"),
            new ScopeVarInfo("oldScale", "Float", "The old scale factor"),
            new ScopeVarInfo("newScale", "Float", "The new scale factor"),
    };
	/**
	 * The detail object is the only source of why the render process exited.
	 */
	private static final ScopeVarInfo[] onRenderProcessGone_svi = {
            new ScopeVarInfo("view", "*android.webkit.WebView", "The WebView object"),
            new ScopeVarInfo("detail", "*android.webkit.RenderProcessGoneDetail", "the reason why it exited."),
    };
	private static final ScopeVarInfo[] onFormResubmission_svi = {
            new ScopeVarInfo("view", "*android.webkit.WebView", "The WebView object"),
            new ScopeVarInfo("dontResend", "*android.os.Message", "The message to send if the browser should not resend."),
            new ScopeVarInfo("resend", "*android.os.Message", "The message to send if the browser should resend data."),
    };
	/**
	 * Three String entries follow the WebView; account is described as optional, so it may be
	 * missing.
	 */
	private static final ScopeVarInfo[] onReceivedLoginRequest_svi = {
			new ScopeVarInfo("view", "*android.webkit.WebView", "The WebView object"),
			new ScopeVarInfo("realm", "String", "The account realm used to look up accounts."),
			new ScopeVarInfo("account", "String", "An optional account."),
			new ScopeVarInfo("args", "String", "Authenticator specific arguments used to log in the user."),
	};
	/**
	 * Shares its shape with onReceivedHttpError_svi: view, the originating request, then an error
	 * object, here a WebResourceError.
	 */
	private static final ScopeVarInfo[] onReceivedError_svi = {
			new ScopeVarInfo("view", "*android.webkit.WebView", "The WebView object"),
			new ScopeVarInfo("request", "*android.webkit.WebResourceRequest", "The originating request."),
			new ScopeVarInfo("error", "*android.webkit.WebResourceError", "Information about the error occurred."),
	};
	/**
	 * Identical to shouldOverrideUrlLoading_svi: view, request and url, in that order.
	 */
	private static final ScopeVarInfo[] shouldInterceptRequest_svi = {
			new ScopeVarInfo("view", "*android.webkit.WebView", "The WebView object"),
			new ScopeVarInfo("request", "*android.webkit.WebResourceRequest", "Object containing the details of the request."),
			new ScopeVarInfo("url", "String", "The URL as a string"),
	};
	private static final ScopeVarInfo[] onReceivedHttpError_svi = {
			new ScopeVarInfo("view", "*android.webkit.WebView", "The WebView object"),
			new ScopeVarInfo("request", "*android.webkit.WebResourceRequest", "The originating request."),
			new ScopeVarInfo("errorResponse", "*android.webkit.WebResourceResponse", "Information about the error occurred."),
	};
	/**
	 * isReload is a lowercase boolean, like the flags in WebChromeClient's onCreateWindow array.
	 */
	private static final ScopeVarInfo[] doUpdateVisitedHistory_svi = {
			new ScopeVarInfo("view", "*android.webkit.WebView", "The WebView object"),
			new ScopeVarInfo("url", "String", "The url being visited."),
			new ScopeVarInfo("isReload", "boolean", "true if this url is being reloaded."),
	};
	private static final ScopeVarInfo[] onReceivedClientCertRequest_svi = {
			new ScopeVarInfo("view", "*android.webkit.WebView", "The WebView object"),
			new ScopeVarInfo("request", "*android.webkit.ClientCertRequest", "The request."),
	};
	/**
	 * The handler comes before host and realm, unlike the login-request array, where realm follows
	 * the WebView directly.
	 */
	private static final ScopeVarInfo[] onReceivedHttpAuthRequest_svi = {
			new ScopeVarInfo("view", "*android.webkit.WebView", "The WebView object"),
			new ScopeVarInfo("handler", "*android.webkit.HttpAuthHandler", "the HttpAuthHandler used to set the WebView's response."),
			new ScopeVarInfo("host", "String", "The host requiring authentication."),
			new ScopeVarInfo("realm", "String", "The realm for which authentication is required."),
	};
	/**
	 * SslError comes from android.net.http, the only type here outside android.webkit,
	 * android.view, android.graphics and android.os.
	 */
	private static final ScopeVarInfo[] onReceivedSslError_svi = {
			new ScopeVarInfo("view", "*android.webkit.WebView", "The WebView object"),
			new ScopeVarInfo("handler", "*android.webkit.SslErrorHandler", "An SslErrorHandler that will handle the user's response."),
			new ScopeVarInfo("error", "*android.net.http.SslError", "The SSL error object."),
	};
	private static final ScopeVarInfo[] onLoadResource_svi = {
			new ScopeVarInfo("view", "*android.webkit.WebView", "The WebView object"),
			new ScopeVarInfo("url", "String", "The url of the resource the WebView will load."),
	};
	/**
	 * The key event is the only value besides the WebView, and the handler's result follows the
	 * rule noted on shouldOverrideKeyEvent.
	 */
	private static final ScopeVarInfo[] shouldOverrideKeyEvent_svi = {
			new ScopeVarInfo("view", "*android.webkit.WebView", "The WebView object"),
			new ScopeVarInfo("event", "*android.view.KeyEvent", "The key event."),
	};
	private static final ScopeVarInfo[] shouldOverrideUrlLoading_svi = {
			new ScopeVarInfo("view", "*android.webkit.WebView", "The WebView object"),
			new ScopeVarInfo("request", "*android.webkit.WebResourceRequest", "Object containing the details of the request."),
			new ScopeVarInfo("url", "String", "The URL as a string"),
	};
	/**
	 * Besides the WebView, only the URL is available, and per the field's detail text this fires
	 * only for the main frame.
	 */
	private static final ScopeVarInfo[] onPageFinished_svi = {
			new ScopeVarInfo("view", "*android.webkit.WebView", "The WebView object"),
			new ScopeVarInfo("url", "String", "The url of the page."),
	};

}
