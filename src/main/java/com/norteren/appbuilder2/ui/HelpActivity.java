/*
 * Hosts the bundled help pages in a WebView and exposes this activity to their scripts as the
 * "data" object. Native code drives the page by evaluating its JavaScript functions, such as
 * pushAndGoto, goBack and cmdSearch. The page calls back through the @JavascriptInterface methods
 * to set the title, report whether it can go back, store its own state string, read assets and
 * query type metadata through MetaInfo. Metadata answers are returned as space-separated names or
 * JSON strings. The page's state string survives recreation through the saved instance bundle.
 */
package com.norteren.appbuilder2.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.JavascriptInterface;

import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import com.norteren.ab.AdvancedWebView;
import com.norteren.fireman.IOUtils;
import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.Stats;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.abgen.AttrInfo;
import com.norteren.appbuilder2.app_types.Choice;
import com.norteren.appbuilder2.app_types.CommonNode;
import com.norteren.appbuilder2.app_types_extra.MetaInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HelpActivity extends CommonActivity {

	@Override
  	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Restores the string the page stored through setInstanceData, so the reloaded page can
		// read it back with getInstanceData.
		if (savedInstanceState != null)
			instanceData = savedInstanceState.getString("webView", null);

		theIntent = getIntent();
		setActivityLayout(R.layout.activity_help);

		webView = findViewById(R.id.webview);

		// Force-dark follows the system night mode. It applies only on API 30 and above, where
		// Configuration.isNightModeActive exists, and only when the WebView supports the feature.
		if (Build.VERSION. SDK_INT >= Build. VERSION_CODES. R
				&& WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
			WebSettingsCompat. setForceDark(webView.getSettings(), getResources().getConfiguration().isNightModeActive() ? WebSettingsCompat.FORCE_DARK_ON : WebSettingsCompat.FORCE_DARK_OFF);
		}

		webView.clearCache(true);

		// The interface is registered before loadUrl so that the page's scripts can reach the
		// "data" object from their first run.
		webView.addJavascriptInterface(this, "data");

		webView.loadUrl("file:///android_asset/helpNew/main.html");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("webView", instanceData);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
    	MenuInflater inflater = getMenuInflater();
		inflater.inflate (R.menu.help, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()){
		  case R.id.search: return cmdSearch();
		}
		return false;
	}

	// ids are quoted as JavaScript string literals
	private void gotoPage(String id) {
		webView.evaluate("gotoPage(" + JSONObject.quote(id) + ")");
	}

	private void pushAndGoto(String id) {
		webView.evaluate("pushAndGoto(" + JSONObject.quote(id) + ")");
	}

	@Override
  	protected void onNewIntent(Intent intent) {
    	// A help request for an activity that is already running arrives here. The page navigates
    	// with its history kept, falling back to "home" when the intent has no id.
    	super.onNewIntent(intent);
    	theIntent = intent;
		String helpId = intent.getStringExtra("helpId");
		pushAndGoto (helpId == null ? "home" : helpId);
	}

	public static void openHelp(Context context, String helpId) {
			Intent intent = new Intent(context, HelpActivity.class);
			intent.putExtra("helpId", helpId);
			// NEW_TASK lets callers start help from a non-activity context. Together with
			// MULTIPLE_TASK, each call launches the help screen in its own task.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			context.startActivity(intent);
	}

	@Override
	public void onBackPressed () {
		// canGoBack reflects the last value the page sent through setCanGoBack. While it is true,
		// Back is handed to the page's goBack and does not close the activity.
		if (!canGoBack)
			super.onBackPressed();
		else
			webView.evaluate("goBack()");
	}

	private boolean cmdSearch() {
    	webView. evaluate ("cmdSearch()");
    	return true;
	}

	AdvancedWebView webView;
	Intent theIntent;
	boolean canGoBack;
	String language;

	//from now on js code:
  	
  	@JavascriptInterface
  	public void newTitle(String title) {
    	// JavaScript interface methods run on a WebView background thread, so the title change is
    	// posted to the UI thread.
    	runOnUiThread(new Runnable() {
			@Override
			public void run() { 
				setTitle(title);
			}
		});
  	}

  	private String instanceData;
  	
    /**
     * Holds an opaque state string for the page. onSaveInstanceState saves it, and onCreate
     * restores it after recreation.
     */
    @JavascriptInterface
    public void setInstanceData(String data) {
    	this. instanceData = data;
    }
    
    @JavascriptInterface
    public String getInstanceData() {
    	return instanceData;
    }
    
    @JavascriptInterface
  	public void showSample(String name) {
		Intent i = new Intent(this, SampleActivity.class);
		i. putExtra("name", name);
		startActivity(i);
	}

	@JavascriptInterface
	public void setCanGoBack(boolean b) {
		this.  canGoBack = b;
	}

	@JavascriptInterface
  	public String getHelpId() {
    	Intent intent = getIntent();
    	if (intent == null)
    	  return null;
		// A data URI takes precedence over the "helpId" extra. For a URI path "/Button" the id is
		// "Button"; a path of "/" gives null.
		Uri uri = intent.getData();
		String helpId;
		if (uri != null) {
			helpId = uri.getPath();
			if (helpId.startsWith("/"))
				helpId = helpId.substring(1);
			if (helpId.length() == 0)
				return null;
		} else {
			helpId = intent.getStringExtra("helpId");
			if (helpId == null)
				return null;
		}
		return helpId;
	}

	@JavascriptInterface
	public void statsIncrement (String key) {
	    // Every page visit is logged as one "help" event with the key as its "helpId" parameter.
	    Stats.logEvent("help", "helpId", key);
	}

	@JavascriptInterface
	public String readAsset(String name) {
		try {
			// A missing asset or any read error reaches the page as null instead of an exception.
			return IOUtils.readInputStreamToString(getAssets().open(name), "UTF-8");
		} catch (Throwable t) {
			return null;
		}
	}
	
	//returns null when there is no superclass or it is not assignable to CommonNode
	@JavascriptInterface
	public String getBaseClass(String type) {
		Class c = MetaInfo. typeToClass (type);
		Class r = c. getSuperclass();
		if (r == null)
			return null;
		if (! CommonNode. class. isAssignableFrom(r))
			return null;
	    return MetaInfo. classToType(r);
	}
	
	@JavascriptInterface
	public boolean isClassAbstract(String type) {
		Class c = MetaInfo. typeToClass (type);
		return Modifier. isAbstract (c. getModifiers());
	}
	
	@JavascriptInterface
	public boolean isInterface(String type) {
		Class c = MetaInfo.typeToClass(type);
		// Tests the INTERFACE bit of the class modifiers.
		return (c.getModifiers() & Modifier.INTERFACE) != 0;
	}
	
	@JavascriptInterface
	public boolean isClassObsolete(String type) {
		Class c = MetaInfo. typeToClass (type);
		return false;
	}
	
	@JavascriptInterface
	public boolean isClassHidden(String type) {
		Class c = MetaInfo. typeToClass (type);
		return MetaInfo. isHidden(c);
	}
	
	@JavascriptInterface
	public boolean isClassChoice(String type) {
		Class c = MetaInfo. typeToClass (type);
		return Choice. class. isAssignableFrom(c);
	}
	
	@JavascriptInterface
	public int getClassApi(String type) {
		Class c = MetaInfo. typeToClass (type);
		return MetaInfo. api (c);
	}

	@JavascriptInterface
	public String getApiClassForType(String type) {
		Class c = MetaInfo. typeToClass (type);
		return MetaInfo. apiClass(c);
    }

	@JavascriptInterface
	public String getClassDetail (String type) {
		Class c = MetaInfo.typeToClass (type);
		return MetaInfo.detail(c);
	}

	@JavascriptInterface
	public String getFields(String type) {
		Class c = MetaInfo. typeToClass (type);
		// Only fields declared directly on this class are considered, not inherited ones.
		Field[] a = c. getDeclaredFields();
		StringBuilder result = new StringBuilder();
		if (a == null)
			return "";
		for (Field f : a) {
			String name = f. getName();
			AField an = f. getAnnotation (AField. class);
			// A field is listed when it carries @AField, has no leading or trailing underscore,
			// and is not flagged doNotDisplay, notField or valueField. For annotated fields
			// "title", "_id" and "size_", the result is "title".
			if (an != null
					&& ! name.startsWith("_")
					&& ! name.endsWith("_")
					&& ! an. doNotDisplay()
					&& ! an. notField()
					&& ! an. valueField())
				{ if (result.length() != 0)
					result.append (' ');
				result.append (name);
			}
		}
		return result.toString();
	}
	
	@JavascriptInterface
	public String getAttrFields(String type) {
		Class c = MetaInfo. typeToClass (type);
		// Attribute names come from MetaInfo in its iteration order and are joined with single
		// spaces; no attributes give an empty string.
		Iterator<String> it = MetaInfo. getAttrNames(c);
		StringBuilder result = new StringBuilder();
		while (it. hasNext()) {
			String name = it. next();
			if (result. length() != 0)
				result. append (' ');
			result. append (name);
		}
		return result. toString();
	}

	@JavascriptInterface
	public String getValueField(String type) {
		Class c = MetaInfo. typeToClass (type);
		Field f = MetaInfo.findValueField(c);
		if (f == null)
			return null;
		// The value field is reported only for the class that declares it, so subclasses that
		// inherit it get null.
		if (f. getDeclaringClass() != c)
			return null;
		return f.getName(); 
	}
	
	@JavascriptInterface
	public String getFieldDetail(String type, String name) {
		Class c = MetaInfo. typeToClass (type);
		// Names that are not valid fields of the class are treated as attribute names and
		// described through getAttrDetail.
		if (MetaInfo.isValidFieldName(c, name)) {
			return MetaInfo.detail(c, name);
		}
		else
			return getAttrDetail(name);
	}

	@JavascriptInterface
	public String getAttrDetail(String name) {
		AttrInfo an = MetaInfo.getAttrInfo(name);
		return an != null ? an.detail() : null;
	}

	@JavascriptInterface
	public int getFieldApi(String type, String name) {
		Class c = MetaInfo.typeToClass(type);
		try {
			return MetaInfo. api (c, name);
		} catch (Throwable t) {
			// Any lookup failure reports API level 1 to the page.
			return 1;
		}
	}

  	@JavascriptInterface
	public String getFieldType(String type, String name) {
		Class c = MetaInfo. typeToClass (type);
		// As in getFieldDetail, a name that is not a field falls back to the attribute's
		// registered type.
		if (MetaInfo.isValidFieldName(c, name))
			return MetaInfo. classToType ((Class) MetaInfo. getField (c, name). getType());
		else
			return MetaInfo. classToType (MetaInfo. getAttrType(name));
	}

  	@JavascriptInterface
	public String getListElementType(String type, String name) {
		Class c = MetaInfo. typeToClass (type);
		if (MetaInfo.isValidFieldName(c, name)) {
			Field f = MetaInfo.getField(c, name);
			AField a = f. getAnnotation (AField. class);
			// Returns the element type declared on the field's @AField annotation; names that are
			// not fields give null.
			return a. elemType();
		} else
			return null;
	}

  	@JavascriptInterface
	public String getChoiceItems(String type) {
		Class<? extends CommonNode> c = MetaInfo. typeToClass (type);
		try {
			// The choice list is read reflectively from a static field named "items" declared on
			// the class itself. Each choice becomes a JSON object with "name", plus "title" and
			// "detail" looked up by that name. Any reflection or cast failure makes the whole
			// result null.
			Field f = c.getDeclaredField("items");
			f.setAccessible(true);
			Choice.Items items = (Choice.Items) f.get(null);
			JSONArray res = new JSONArray();
			for (String choice : items.choices) {
				JSONObject ch = new JSONObject();
				ch.put("name", choice);
				ch.put("title", items.titles.get(choice));
				ch.put("detail", items.details.get(choice));
				res.put(ch);
			}
			return res.toString();
		}
		catch (Throwable e) {
			return null;
		}
	}

	@JavascriptInterface
	//returns space-delimited list of class names; doesn't include names of hidden classes
	public String getAssignableFrom(String type) {
		Class c = MetaInfo. typeToClass (type);
		Set<Class> classes = MetaInfo. listAssignableFrom(c);
		StringBuilder result = new StringBuilder();
		// A class whose type name can't be resolved is skipped on its own, without ending the
		// loop.
		for (Class c1 : classes) {
			try {
				if (MetaInfo. isHidden(c1))
					continue;
				String t = MetaInfo. classToType (c1);
				if (result. length() != 0)
					result. append (' ');
				result. append (t);
			} catch (Throwable t) {
			}
		}
		return result. toString();
	}

	@JavascriptInterface
	public String getInterfaces(String type) {
		Class c = MetaInfo.typeToClass(type);
		// Only interfaces the class implements directly are reported; interfaces inherited from
		// superclasses are not included.
		Class[] interfaces = c.getInterfaces();
		if (interfaces == null || interfaces.length == 0)
			return "";
		else {
			StringBuffer result = new StringBuffer();
			for (Class i : interfaces) {
				try {
					if (MetaInfo.isHidden(i))
						continue;
					String t = MetaInfo.classToType(i);
					if (result. length() != 0)
						result.append(' ');
					result.append(t);
				} catch (Throwable t) {}
			}
			return result. toString();
		}
	}

	@JavascriptInterface
	public String getTypes(String type, String field) {
		Class c = MetaInfo. typeToClass (type);
		try {
			Field f = MetaInfo. getField (c, field);
			return MetaInfo. types (f);
		} catch (Throwable t) {
			return "";
		}
	}

	@JavascriptInterface
	public String allTypes() {
		JSONArray result = new JSONArray();
		// Unlike the space-separated lists, this returns a JSON array of type names, with hidden
		// classes left out.
		for (Class c : MetaInfo. getAllClasses()) {
			if (MetaInfo. isHidden(c))
				continue;
			String cname = MetaInfo. classToType (c);
			result. put (cname);
		}
		return result.toString();
	}

    @JavascriptInterface
    public String search(String query) {
    	// The query and each candidate are both lowercased, so matching is case-insensitive. Type
    	// matches come before field matches. For the query "col", a type "Color" yields
    	// {what:"type", text:"Color"}. A field "color" of type "Label" yields {what:"field",
    	// text:"color", where:"Label"}.
    	query = query. toLowerCase();
    	try {
			JSONObject data = new JSONObject();
			JSONArray list = new JSONArray();
			data. put ("list", list);
			searchTypeNames (query, list);
			searchFieldNames (query, list);
	    	return data.toString();
		} catch (JSONException e) {
			// very strange error, cannot occur
    		throw new Error(e);
		}
    }
    
    private void searchTypeNames(String query, JSONArray list) throws JSONException {
		for (String type : MetaInfo. getAllTypes()) {
			if (type. toLowerCase().contains(query)) {
				JSONObject r = new JSONObject();
				r. put ("what", "type");
				r. put ("text", type);
				list.put (r);
			}
		}
	}
	
	private void searchFieldNames(String query, JSONArray list) throws JSONException {
		for (Class cls : MetaInfo. getAllClasses()) {
			// A class whose fields can't be listed is skipped, and the search continues with the
			// rest.
			try {
				Iterator<Field> it = MetaInfo. getFields(cls);
				while (it.hasNext()) {
					Field f = it.next();
					String name = f. getName();
					// Fields that MetaInfo marks doNotDisplay are left out even when their names
					// match.
					if (name. toLowerCase().contains(query) && ! MetaInfo. doNotDisplay(f)) {
						JSONObject r = new JSONObject();
						r. put ("what", "field");
						r. put ("text", name);
						r. put ("where", MetaInfo. classToType (cls));
						list.put (r);
					}
				}
			} catch (Throwable t) {}
		}
	}
}
