/*
 * Generates a whole app that shows one website. build registers libraries and the internet
 * permission, declares a single exported launcher activity with a generated theme, and produces
 * its layout. The layout is built inside out: the AdvancedWebView is optionally wrapped in a
 * SwipeRefreshLayout and then, together with a progress bar, in a RelativeLayout, and the
 * outermost view becomes the content. The web view receives its options as JSON in its text
 * attribute, and the activity finds its layout name through a params meta-data entry.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.ab.SimpleActivity;
import com.norteren.ab.TheApplication;
import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.build.BuildContext;
import com.norteren.appbuilder2.build.Buildable;
import com.norteren.appbuilder2.build.ViewGenerator;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

@AClass(detail = "Website wrapper app. Single activity which displays a website in a WebView.")
public class WebsiteWrapper extends AppBase implements Buildable {
	
    @AField(order = 1, mustHave = true, init = "https://google.com", 
    		detail = "The URL to load when the app starts.")
    private StringValue url;
    
    @AField(order = 2, init = "false", 
    		detail = "Set whether the system is allowed to force this app into dark mode. The default is true.")
    private BooleanValue forceDarkAllowed;

    @AField(order = 2, init = "true", 
    		detail = "Show the load progress bar")
    private BooleanValue loadProgressBar;

    @AField(order = 2, init = "true", 
    		detail = "Refresh on pull-down gesture")
    private BooleanValue refresh;

    @AField(order = 2, init = "true", 
    		detail = "Allow zoom")
    private BooleanValue zoom;

    @AField(order = 2, init = "true", 
    		detail = "Display the activity in fullscreen mode.")
    private BooleanValue fullScreen;
	
	@Override
	public void build(BuildContext context) {
		context.addLibrary("jslib");
		
		context.manifest.addPermission("android.permission.INTERNET");
		context.manifest.setAppClass(TheApplication.class.getName());
		Element activityEl = context.manifest.createActivity(SimpleActivity.class.getName());
		Document document = activityEl.getOwnerDocument();
		
		activityEl.setAttribute("android:exported", "true");
		
		// A missing or false fullScreen picks the theme without Fullscreen; only an explicit true
		// selects the Fullscreen theme.
		String baseTheme = fullScreen == null || !fullScreen.getBoolean() ?
				"@android:style/Theme.Holo.Light.NoActionBar" :
				"@android:style/Theme.Holo.Light.NoActionBar.Fullscreen";
		activityEl.setAttribute("android:configChanges", 
				"orientation|screenSize");
		activityEl.setAttribute("android:windowSoftInputMode", 
				"stateHidden|adjustResize");

        HashMap<String, String> htm = new HashMap<String, String>();
        // forceDarkAllowed becomes a style item only when set, with its attribute value, such as
        // "false", copied as is.
        if (forceDarkAllowed != null)
            htm.put("android:forceDarkAllowed", forceDarkAllowed.getAttributeValue());
        context.addStyle("AppTheme", baseTheme, null, htm);
		activityEl.setAttribute("android:theme", "@style/AppTheme");

        JSONObject pars = new JSONObject();
		ViewGenerator contentView;
		ViewGenerator swipeView = null;
        ViewGenerator wv = new ViewGenerator("com.norteren.ab.AdvancedWebView");
		JSONObject viPars = new JSONObject();
		try {
			viPars.put("url", url.getString());
			if (zoom != null && zoom.getBoolean())
				viPars.put("zoom", true);
		} catch (JSONException e) {}
		// With refresh on, the web view becomes a child of the swipe layout, which needs the
		// support4 library.
		boolean addRefreshLayout = refresh != null && refresh.getBoolean();
		if (addRefreshLayout) {
			context.addLibrary("support4");
			swipeView = new ViewGenerator("androidx.swiperefreshlayout.widget.SwipeRefreshLayout");
			swipeView.setId("refresh");
			swipeView.addView(wv);
			contentView = swipeView;
		} else
			contentView = wv;			
		// The current content view, either the web view or the swipe layout, is placed in a
		// RelativeLayout together with a thin horizontal bar, and the bar's id is handed to the
		// web view through the JSON.
		if (loadProgressBar != null && loadProgressBar.getBoolean()) {
			ViewGenerator pb = new ViewGenerator("ProgressBar");
			pb.setId("progress");
			pb.addAttribute("style", "?android:attr/progressBarStyleHorizontal");
			pb.addAttribute("android:progressTint", "#00ff00");
			pb.addAttribute("android:layout_width", "match_parent");
			pb.addAttribute("android:layout_height", "8dp");
			try {viPars.put("loadProgressBar", "progress");} catch (JSONException e) {}
			ViewGenerator rl = new ViewGenerator("RelativeLayout");
			rl.addView(contentView);
			rl.addView(pb);
			contentView = rl;
		}
		// The id goes on whichever view ended up outermost. With refresh and the progress bar on,
		// the RelativeLayout is content and holds the swipe layout (refresh) and the bar
		// (progress); with both off, the web view itself is content.
		contentView.setId("content");
		// The swipe id is read only after content has been named, because without a progress bar
		// the swipe layout is itself the outermost view and the JSON must carry its current id.
		if (addRefreshLayout)
			try {viPars.put("swipeRefreshLayout", swipeView.getId());} catch (JSONException e) {}
		
		// the web view reads its settings as JSON from the text attribute
		wv.addAttribute("android:text", viPars.toString());
		
		// The generated layout name "layout" must match the value passed to the activity in params
		// below.
		contentView.setLayoutName("layout");
		contentView.generateLayout(context);
		try {pars.put("layout", "layout");} catch (JSONException e) {}
		
		Element microEl = document.createElement("meta-data"); 
		microEl.setAttribute("android:name", "params");
		microEl.setAttribute("android:value", pars.toString());
		activityEl.appendChild(microEl);
		
		// MAIN together with LAUNCHER makes this activity the app's entry point.
		Element intentEl = document.createElement("intent-filter");
		Element es = document.createElement("action");
		es.setAttribute("android:name", "android.intent.action.MAIN");
		intentEl.appendChild(es);
		es = document.createElement("category");
		es.setAttribute("android:name", "android.intent.category.LAUNCHER");
		intentEl.appendChild(es);
		activityEl.appendChild(intentEl);		
	}
}
