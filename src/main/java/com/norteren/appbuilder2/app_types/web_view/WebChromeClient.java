/*
 * Models Android's WebChromeClient for the builder. Each Action field holds the handler for one
 * callback, with its annotation giving the API level it needs, the node kind it starts as and a
 * description. Static ScopeVarInfo arrays named after a field plus _svi list, in order, the
 * variables a handler can see, each as a name, a type string and a description. Some fields have
 * no such array. No code here reads the fields or the arrays.
 */
package com.norteren.appbuilder2.app_types.web_view;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;
import com.norteren.appbuilder2.app_types_extra.ScopeVarInfo;

@AClass(apiClass = "android.webkit.WebChromeClient", detail = "A helper object for a WebView.")
public class WebChromeClient extends AppObject implements Action {

	/**
	 * Event handlers start as a Sequence, and the api values across this class run from 1 to 21.
	 */
	@AField(api = 1, initClass = "Sequence", detail = "Notify the host application that the web page wants to display a JavaScript prompt() dialog.")
    private Action onJsPrompt;

	@AField(api = 1, initClass = "Sequence", detail = "Notify the host application that the web page wants to confirm navigation from JavaScript onbeforeunload.")
	private Action onJsBeforeUnload;

	@AField(api = 1, initClass = "Sequence", detail = "Notify the host application that the web page wants to display a JavaScript alert() dialog.")
	private Action onJsAlert;

	/**
	 * onHideCustomView has no _svi array, so no scope variables are listed for it here, unlike
	 * onShowCustomView just below.
	 */
	@AField(api = 7, initClass = "Sequence", detail = "Notify the host application that the current page has exited full screen mode. The host application must hide the custom View (the View which was previously passed to onShowCustomView()). After this call, web content will render in the original WebView again.")
	private Action onHideCustomView;

	@AField(api = 7, initClass = "Sequence", detail = "Notify the host application that the current page has entered full screen mode. After this call, web content will no longer be rendered in the WebView, but will instead be rendered in view.")
	private Action onShowCustomView;

	@AField(api = 1, initClass = "Sequence", detail = "Tell the host application the current progress of loading a page.")
	private Action onProgressChanged;

	@AField(api = 1, initClass = "Sequence", detail = "Notify the host application of a new favicon for the current page.")
	private Action onReceivedIcon;

	@AField(api = 1, initClass = "Sequence", detail = "Notify the host application of a change in the document title.")
	private Action onReceivedTitle;

	@AField(api = 1, initClass = "Sequence", detail = "Notify the host application that the web page wants to display a JavaScript confirm() dialog.")
    private Action onJsConfirm;

    /**
     * This field and the next two start as an Expression rather than a Sequence, because their
     * detail texts describe supplying something: an image, a view, a history list. Of the three,
     * only visitedHistory has an _svi array.
     */
    @AField(api = 7, initClass = "Expression", detail = "When not playing, video elements are represented by a 'poster' image. The image to use can be specified by the poster attribute of the video tag in HTML. If the attribute is absent, then a default poster will be used.")
    private Action defaultVideoPoster;

    @AField(api = 7, initClass = "Expression", detail = "Obtains a View to be displayed while buffering of full screen video is taking place.")
    private Action videoLoadingProgressView;

    @AField(api = 7, initClass = "Expression", detail = "Obtains a list of all visited history items, used for link coloring")
    private Action visitedHistory;

    /**
     * Per its detail text, the handler's boolean result decides the outcome: true means the host
     * created and attached a new WebView, false declines the window.
     */
    @AField(api = 1, initClass = "Sequence", detail = "Request the host application to create a new window. If the host application chooses to honor this request, it should return true from this method, create a new WebView to host the window, insert it into the View system and send the supplied resultMsg message to its target with the new WebView as an argument. If the host application chooses not to honor the request, it should return false from this method. The default implementation of this method does nothing and hence returns false.")
    private Action onCreateWindow;

    /**
     * No _svi array exists for onRequestFocus, so no scope variables are listed for it.
     */
    @AField(api = 1, initClass = "Sequence", detail = "Request display and focus for this WebView.")
    private Action onRequestFocus;

    /**
     * Of the geolocation pair, only the show-prompt field has an _svi array;
     * onGeolocationPermissionsHidePrompt has none.
     */
    @AField(api = 5, initClass = "Sequence", detail = "Notify the host application that web content from the specified origin is attempting to use the Geolocation API, but no permission state is currently set for that origin. The host application should invoke the specified callback with the desired permission state.")
    private Action onGeolocationPermissionsShowPrompt;

    @AField(api = 5, initClass = "Sequence", detail = "Notify the host application that a request for Geolocation permissions, made with a previous call to onGeolocationPermissionsShowPrompt() has been canceled. Any related UI should therefore be hidden.")
    private Action onGeolocationPermissionsHidePrompt;

    /**
     * api 8, later than the dialog and progress callbacks at level 1.
     */
    @AField(api = 8, initClass = "Sequence", detail = "Report a JavaScript console message to the host application.")
    private Action onConsoleMessage;

    /**
     * This field and the next two need api 21, the highest level in this class, and each has its
     * own _svi array further down.
     */
    @AField(api = 21, initClass = "Sequence", detail = "Notify the host application that web content is requesting permission to access the specified resources and the permission currently isn't granted or denied.")
    private Action onPermissionRequest;

    @AField(api = 21, initClass = "Sequence", detail = "Notify the host application that the given permission request has been canceled. Any related UI should therefore be hidden.")
    private Action onPermissionRequestCanceled;

    @AField(api = 21, initClass = "Sequence", detail = "Tell the client to show a file chooser. This is called to handle HTML forms with 'file' input type, in response to the user pressing the \"Select File\" button. ")
    private Action onShowFileChooser;


    /**
     * Holds five entries, one more than the other JavaScript dialog arrays: defaultValue carries
     * the prompt's starting text, and result is a JsPromptResult rather than the plain JsResult
     * used by alert, confirm and before-unload.
     */
    private static final ScopeVarInfo[] onJsPrompt_svi = {
            new ScopeVarInfo("view", "*android.webkit.WebView", "The WebView object"),
            new ScopeVarInfo("url", "String", "The url of the page requesting the dialog."),
            new ScopeVarInfo("message", "String", "Message to be displayed in the window."),
            new ScopeVarInfo("defaultValue", "String", "The default value displayed in the prompt dialog."),
            new ScopeVarInfo("result", "*android.webkit.JsPromptResult", "A JsPromptResult used to send the user's reponse to javascript."),
    };
	/**
	 * Same four names and types as onJsConfirm_svi: view, url, message and a JsResult.
	 */
	private static final ScopeVarInfo[] onJsBeforeUnload_svi = {
            new ScopeVarInfo("view", "*android.webkit.WebView", "The WebView object"),
            new ScopeVarInfo("url", "String", "The url of the page requesting the dialog."),
            new ScopeVarInfo("message", "String", "Message to be displayed in the window."),
            new ScopeVarInfo("result", "*android.webkit.JsResult", "A JsResult used to send the user's response to javascript."),
    };
	/**
	 * Same shape as the confirm array, but here the result only signals that the user closed the
	 * window.
	 */
	private static final ScopeVarInfo[] onJsAlert_svi = {
            new ScopeVarInfo("view", "*android.webkit.WebView", "The WebView object"),
            new ScopeVarInfo("url", "String", "The url of the page requesting the dialog."),
            new ScopeVarInfo("message", "String", "Message to be displayed in the window."),
            new ScopeVarInfo("result", "*android.webkit.JsResult", "A JsResult to confirm that the user closed the window."),
    };
	/**
	 * Holds only two entries: the WebView and the progress value, typed as Integer.
	 */
	private static final ScopeVarInfo[] onProgressChanged_svi = {
            new ScopeVarInfo("view", "*android.webkit.WebView", "The WebView object"),
            new ScopeVarInfo("newProgress", "Integer", "Current page loading progress, represented by an integer between 0 and 100."),
    };
	private static final ScopeVarInfo[] onReceivedIcon_svi = {
            new ScopeVarInfo("view", "*android.webkit.WebView", "The WebView object"),
            new ScopeVarInfo("icon", "*android.graphics.Bitmap", "A Bitmap containing the favicon for the current page."),
    };
	/**
	 * The title is the only value besides the WebView.
	 */
	private static final ScopeVarInfo[] onReceivedTitle_svi = {
            new ScopeVarInfo("view", "*android.webkit.WebView", "The WebView object"),
            new ScopeVarInfo("title", "String", "A String containing the new title of the document."),
    };
	private static final ScopeVarInfo[] onJsConfirm_svi = {
            new ScopeVarInfo("view", "*android.webkit.WebView", "The WebView object"),
            new ScopeVarInfo("url", "String", "The url of the page requesting the dialog."),
            new ScopeVarInfo("message", "String", "Message to be displayed in the window."),
            new ScopeVarInfo("result", "*android.webkit.JsResult", "A JsResult used to send the user's response to javascript."),
    };
	/**
	 * The type string names the raw ValueCallback; the element type String[] appears only in the
	 * description text, so values passed through callback are string arrays.
	 */
	private static final ScopeVarInfo[] visitedHistory_svi = {
            new ScopeVarInfo("view", "*android.webkit.WebView", "The WebView object"),
            new ScopeVarInfo("callback", "*android.webkit.ValueCallback", "ValueCallback<String[]>"),
    };
	/**
	 * Unlike every other array here, view is an android.view.View holding the full-screen content,
	 * not the WebView, and no WebView entry is listed.
	 */
	private static final ScopeVarInfo[] onShowCustomView_svi = {
            new ScopeVarInfo("view", "*android.view.View", "The View object to be shown."),
            new ScopeVarInfo("callback", "*android.webkit.WebChromeClient.CustomViewCallback", "invoke this callback to request the page to exit full screen mode."),
    };
	/**
	 * Two boolean flags sit between the WebView and resultMsg; resultMsg is the Message to send
	 * once a new WebView exists, matching the field's detail text.
	 */
	private static final ScopeVarInfo[] onCreateWindow_svi = {
            new ScopeVarInfo("view", "*android.webkit.WebView", "The WebView object"),
            new ScopeVarInfo("isDialog", "boolean", "true if the new window should be a dialog, rather than a full-size window."),
            new ScopeVarInfo("isUserGesture", "boolean", "true if the request was initiated by a user gesture, such as the user clicking a link."),
            new ScopeVarInfo("resultMsg", "*android.os.Message", "The message to send when once a new WebView has been created."),
    };
	/**
	 * origin is a plain String; callback is how the handler answers with a permission state for
	 * that origin.
	 */
	private static final ScopeVarInfo[] onGeolocationPermissionsShowPrompt_svi = {
            new ScopeVarInfo("view", "*android.webkit.WebView", "The WebView object"),
            new ScopeVarInfo("origin", "String", "The origin of the web content attempting to use the Geolocation API."),
            new ScopeVarInfo("callback", "android.webkit.GeolocationPermissions.Callback", "The callback to use to set the permission state for the origin."),
    };
	/**
	 * All console details arrive in one ConsoleMessage object rather than as separate text, line
	 * and source values.
	 */
	private static final ScopeVarInfo[] onConsoleMessage_svi = {
            new ScopeVarInfo("view", "*android.webkit.WebView", "The WebView object"),
            new ScopeVarInfo("consoleMessage", "*android.webkit.ConsoleMessage", "Object containing details of the console message."),
    };
	/**
	 * Three entries for the api 21 file chooser: the WebView, the callback that receives chosen
	 * paths or null, and the parameters describing mode and options.
	 */
	private static final ScopeVarInfo[] onShowFileChooser_svi = {
            new ScopeVarInfo("view", "*android.webkit.WebView", "The WebView object"),
            new ScopeVarInfo("filePathCallback", "*android.webkit.ValueCallback", "Invoke this callback to supply the list of paths to files to upload, or null to cancel."),
            new ScopeVarInfo("fileChooserParams", "*android.webkit.WebChromeClient.FileChooserParams", "Describes the mode of file chooser to be opened, and options to be used with it."),
    };
	/**
	 * Shares its shape with onPermissionRequestCanceled_svi below: the WebView and one
	 * PermissionRequest.
	 */
	private static final ScopeVarInfo[] onPermissionRequest_svi = {
            new ScopeVarInfo("view", "*android.webkit.WebView", "The WebView object"),
            new ScopeVarInfo("request", "*android.webkit.PermissionRequest", "the PermissionRequest from current web content."),
    };
	/**
	 * The request here is the one being withdrawn, so a handler would hide UI it showed for that
	 * same request.
	 */
	private static final ScopeVarInfo[] onPermissionRequestCanceled_svi = {
            new ScopeVarInfo("view", "*android.webkit.WebView", "The WebView object"),
            new ScopeVarInfo("request", "*android.webkit.PermissionRequest", "the PermissionRequest that needs be canceled."),
    };

}
