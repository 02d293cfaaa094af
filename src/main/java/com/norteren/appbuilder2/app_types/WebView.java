/*
 * Models a web view node with two modes chosen by the legacy flag. In legacy mode it renders with
 * the AdvancedWebView tag and packs its url, back button, clear, progress, refresh and zoom
 * settings as JSON into the text attribute; otherwise it renders as a plain WebView.
 * updateFromOldVersion turns legacy on for older designs, and validate marks fields that do not
 * belong to the current mode as invalid. initField accepts plain strings for the two reference
 * fields by wrapping them in Reference nodes.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.ab.AdvancedWebView;
import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.view.Reference;
import com.norteren.appbuilder2.app_types.web_view.Api;
import com.norteren.appbuilder2.app_types.web_view.BackButtonLogic;
import com.norteren.appbuilder2.app_types_extra.ScopeVarInfo;
import com.norteren.appbuilder2.build.BuildContext;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;

@AClass(apiClass = "android.webkit.WebView", detail = "A View that displays web pages.")
public class WebView extends View {
	/**
	 * Scope variables listed for the page start event: the page url as a String and the web view
	 * itself.
	 */
	private static final ScopeVarInfo[] onPageStarted_svi = {
		new ScopeVarInfo("url", "String", "The url of the page."),
		new ScopeVarInfo("view", "*android.webkit.WebView", "Same as View.ThisView")
	};
	
	private static final ScopeVarInfo[] onPageFinished_svi = {
		new ScopeVarInfo("url", "String", "The url of the page."),
		new ScopeVarInfo("view", "*android.webkit.WebView", "Same as View.ThisView")
	};

	@Override
	protected boolean initField(String name, Object value) {
		// Stored values for these two fields may be plain strings; a string is wrapped in a
		// Reference node before being set, while any other value passes through unchanged.
		if (name.equals("loadProgressBar") || name.equals("swipeRefreshLayout")) {
			if (value instanceof String)
				return super.initField(name, 
					CommonNode.create(Reference.class, 
						value, getOwner()));
		}
		return super.initField(name, value);
	}
	
	@Override
	public void updateFromOldVersion(int oldVersion) {
		super.updateFromOldVersion(oldVersion);
		// designs made before version 20.2 are switched to legacy mode
		if (oldVersion < 202) {
			Api api = CommonNode.create(Api.class, null, getOwner());
			api.setLegacyValues();
			
			// Storing a true BooleanValue in legacy is what makes isLegacy return true afterwards,
			// which switches both the tag name and the attribute output.
			CommonNode f = CommonNode.create(BooleanValue.class, true, getOwner()); 
			setField("legacy", f);
		}
	}
	
	private boolean isLegacy() {
		// A missing legacy field counts as non-legacy mode.
		return legacy != null && legacy.getBoolean();
	}

	@Override
	protected String getTagName() {
		if (isLegacy())
			return AdvancedWebView.class.getName();
		return "WebView";
	}
	
	@Override
	protected void populateAttributes(Element el, Element parent,
			BuildContext context) {
		super.populateAttributes(el, parent, context);
		if (isLegacy()) {
			// the legacy view gets its settings as JSON in the text attribute
			try {
				JSONObject jOb = new JSONObject();
				String s = url == null ? null : url.getUrl();
				// Every setting is written only when a url is present; with no url the text
				// attribute still gets an empty object, "{}".
				if (s != null && s.length() != 0) {
					if (s.indexOf(":") < 0) {
						if (s.startsWith("/")) 
							s = "file://" + s;
						else 
							s = "file:///assets/" + s;
					}
					jOb.put("url", s);
					
					if (backButton != null)
						jOb.put("backButton", backButton.getString());
					
					if (clearOnDetach != null)
						jOb.put("clearOnDetach", clearOnDetach.getBoolean());
					
					if (loadProgressBar != null)
						jOb.put("loadProgressBar", loadProgressBar.getAttributeValue());
					if (swipeRefreshLayout != null)
						jOb.put("swipeRefreshLayout", swipeRefreshLayout.getAttributeValue());
					if (zoom != null)
						jOb.put("zoom", zoom.getBoolean());
				}
				el.setAttribute("android:text", jOb.toString());			
			} catch (JSONException e) {}
		}
	}
		
	private void notAllowedInLegacy(CommonNode node) {
		if (node != null) 
			node.setInvalidStatus(true, "Not allowed in legacy mode.");
	}
	
	private void legacyOnlyField(CommonNode node) {
		if (node != null) 
			node.setInvalidStatus(true, "This field is only allowed in legacy mode.");
	}
	
	@Override
	public void validate() {
		super.validate();
		// Legacy mode rejects the newer API, client and interface fields, while non-legacy mode
		// rejects the two page event actions that webViewClient replaces; the helpers skip fields
		// that are unset.
		if (isLegacy()) {
			notAllowedInLegacy(allowExternalURLs);
			notAllowedInLegacy(exposeApiToExternalURLs);
			notAllowedInLegacy(includeApi);
			notAllowedInLegacy(interfaces);
			notAllowedInLegacy((CommonNode) webChromeClient);
			notAllowedInLegacy((CommonNode) webViewClient);
		} else {
			legacyOnlyField((CommonNode) onPageFinished);
			legacyOnlyField((CommonNode) onPageStarted);
		}
	}
	
	@AField(notAttr = "true", 
			detail = "Legacy mode. This view will behave in a way compatible with App Builder "
					+ "versions prior to 20.2")
	private BooleanValue legacy;
	
	/**
	 * In legacy mode this is turned into a file URL when it has no scheme, then sent in the JSON
	 * settings.
	 */
	@AField(order = 1, detail = "The URL to load when this view starts.")
    private URL url;

    @AField(notAttr = "true", detail="Specifies what the back button does.",
    		init = "none")
    private BackButtonLogic backButton;

    @AField(notAttr = "true", detail = "Clear the WebView when it is detached from window. "
            + "This will terminate any javascript execution, media playing, etc.")
    private BooleanValue clearOnDetach;

    /**
     * Holds another view's id; in legacy mode its attribute value goes into the JSON under
     * loadProgressBar.
     */
    @AField(notAttr = "true", detail = "An id of a ProgressBar that will display"
    		+ " the page loading progress.")
    private Reference loadProgressBar;

    @AField(notAttr = "true", detail = "An id of a SwipeRefreshLayout that controls"
    		+ " this WebView reload.")
    private Reference swipeRefreshLayout;

    /**
     * Starts as true; legacy mode copies it into the JSON under zoom.
     */
    @AField(init = "true")
    private BooleanValue zoom;

	@AField(notAttr = "true", detail="Allow external URLs (http:// and https://) to be "
			+ "loaded in this WebView. By default, external URLs are opened in a browser, "
			+ "unless the first loaded URL is external.",
			init = "true")
    private BooleanValue allowExternalURLs;

    @AField(notAttr = "true", detail="Allow pages from external URLs to use APIs. By default, "
    		+ "WebView APIs are removed when an external URL is loaded due to "
    		+ "security risks.",
			init = "true")
    private BooleanValue exposeApiToExternalURLs;
	
	@AField(notAttr = "true", detail="Interfaces thar are available in this WebView", 
			elemType = "WebView.Interface")
    private List interfaces;

    @AField(notAttr = "true", detail = "Include the API libraries. The 'android.js' file "
    		+ "will be included in the app assets.")
    private Api includeApi;

    @AField(notAttr = "true", detail = "WebViewClient to set on this WebView",
    		initClass = "WebView.WebViewClient")
	private Action webViewClient;

    /**
     * Valid only in legacy mode; validate marks it invalid otherwise.
     */
    @AField(notAttr = "true", detail = "Action to execute when a page has started loading. "
    		+ " This field is only for legacy mode. In new designs, use webViewClient field.", 
    		group="event", initClass = "Sequence")
	private Action onPageStarted;

    @AField(notAttr = "true", detail = "Action to execute when a page has finished loading. "
    		+ " This field is only for legacy mode. In new designs, use webViewClient field.", 
    		group="event", initClass = "Sequence")
	private Action onPageFinished;

    @AField(notAttr = "true", detail = "WebChromeClient to set on this WebView",
    		initClass = "WebView.WebChromeClient")
	private Action webChromeClient;


    @AField(detail="The URL value evaluated at run time", initClass="Variable.Get", group="runtimeValue", order = 1)
	private Action urlValue;
}
