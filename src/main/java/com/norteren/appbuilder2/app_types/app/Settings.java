/*
 * Holds the app's build settings, read from JSON: debug and release build configurations plus a
 * list of library dependencies. Loading drops four keys outright and moves a top-level
 * disableSignatureCheck flag onto the release build configuration. makeJsonValue produces the
 * default JSON for new settings.
 */
package com.norteren.appbuilder2.app_types.app;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.AppObject;
import com.norteren.appbuilder2.app_types.BooleanValue;
import com.norteren.appbuilder2.app_types.CommonNode;
import com.norteren.appbuilder2.app_types.List;
import com.norteren.appbuilder2.app_types.app.settings.DebugBuild;
import com.norteren.appbuilder2.app_types.app.settings.ReleaseBuild;

import org.json.JSONException;
import org.json.JSONObject;

@AClass
public class Settings extends AppObject{
	@AField(mustHave=true, initClass="App.Settings.DebugBuild",showType=false,
			detail="Tells App Builder how to build your app for debugging")
	private DebugBuild debugBuild;
	@AField(mustHave=true, initClass="App.Settings.ReleaseBuild",showType=false,
			detail="Tells App Builder how to build your app for releasing")
	private ReleaseBuild releaseBuild;

	@AField(detail="This tells App Builder which libraries to include. "+
				"Subscription required for this feature.",
			elemType="App.Settings.Dependency", readOnly=true)
	private List dependencies;

	@AField(notField=true)
	private CommonNode debug;

	/**
	 * Returning true for these four names without calling super accepts and discards their values,
	 * so JSON holding them loads without setting any field.
	 */
	@Override
	protected boolean initField(String n, Object v){
		if (n.equals("quickMode"))
			return true; // ignore
		if (n.equals("release"))
			return true; // ignore
		if (n.equals("externalAssets"))
			return true; // ignore
		if (n.equals("libraries"))
			return true; // ignore
		return super.initField(n, v);
	}

	@Override
	protected void initFromJSON(JSONObject js){
		// The flag is removed from js before the superclass reads it, so it never reaches field
		// initialization here; js is changed in place for the caller. A value that org.json cannot
		// read as a boolean counts as false.
		boolean disableSignatureCheck = false;
		if (js.has("disableSignatureCheck")) {
			disableSignatureCheck = js.optBoolean("disableSignatureCheck", false);
			js.remove("disableSignatureCheck");
		}
		super.initFromJSON(js);
		// Applied only after the superclass has read js. When the flag is false or absent,
		// releaseBuild is left untouched.
		if (disableSignatureCheck)
			releaseBuild.setField("disableSignatureCheck", CommonNode.create
									(BooleanValue.class, true, getOwner()));
	}

	/**
	 * The checked JSONException is rethrown as an unchecked Error.
	 */
	public static JSONObject makeJsonValue(){
		try {
			JSONObject r = new JSONObject();
			r.put("_type", "App.Settings");
			r.put("debugBuild", DebugBuild.makeJsonValue(true));
			r.put("releaseBuild", ReleaseBuild.makeJsonValue(false));
			return r;
		} catch(JSONException ex){
			throw new Error(ex);
		}
	}

	public DebugBuild getDebugBuild(){
		return debugBuild;
	}

	/**
	 * False when debugBuild is null; otherwise the debug build's own answer.
	 */
	public boolean getUseReleaseKeystore(){
		return (debugBuild != null) &&
			debugBuild.getUseReleaseKeystore();
	}
}
