/*
 * Holds the AdMob app ID, named ad units and test devices, and at build time adds the AdMob
 * library and manifest entries. build writes the app ID as application meta-data and may mark the
 * AD_ID permission for removal from the merged manifest. Other nodes call validateForAdMobField to
 * check that their App has an AdMob section, and getUnitId or getFirstAdUnit to read unit IDs.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.ad_mob.AdUnit;
import com.norteren.appbuilder2.app_types.ad_mob.TestDevice;
import com.norteren.appbuilder2.build.BuildContext;
import com.norteren.appbuilder2.build.Buildable;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;

@AClass(detail = "AdMob information")
public class AdMob extends AppObject implements Buildable {

    @AField(detail = "App ID. You can find it in the Google AdMob console, "
	    + "in the 'App Settings' fold. For "
		+"testing, use 'test'",
		init="test", mustHave = true, order = 1)
	private StringValue appId;

	@AField(detail = "Ad unit IDs",
		elemType = "AdMob.AdUnit",
		mustHave = true, readOnly = true, order = 2)
	private List adUnits;

	@AField(detail = "Test device ID for AdMob. It is used for marking "
	    + "developer's own devices as 'test devices' for AdMob, as required by"
	    + " AdMob policies.",
	    elemType = "AdMob.TestDevice",
		mustHave = true, readOnly = true, order = 3)
	private List testDevices;

  @AField(detail = "Set to true to remove AD_ID permission. This is useful if "
      + "you do not want Google Play to believe that your app uses Ad ID.",
      init="true")
  private BooleanValue removeAdIdPermission;

	/**
	 * Linear search by unit name; returns the first match, or null when no unit has that name.
	 */
	public String getUnitId(String name) {
		int count = adUnits.length();
		for (int ix = 0; ix < count; ++ix) {
			AdUnit unit = (AdUnit) adUnits.get(ix);
			if (name.equals(unit.getName())) {
				return unit.getUnitId();
			}
		}
		return null;
	}

	public AdUnit getFirstAdUnit() {
		// Null when no ad units are defined.
		return adUnits.length() != 0 ? (AdUnit)adUnits.get(0) : null;
	}
	
	public void addTestDevice(TestDevice device) {
	  testDevices.add(device);
	}

	@Override
	public void validate() {
	  super.validate();
	  // Requires appId to be set, as it is mustHave.
	  if (appId.getString().length() == 0) {
	    appId.setInvalidStatus(true, "Must not be empty");
	  }
	}

	/**
	 * Returns true only when the node has an App ancestor without an adMob field, after marking
	 * the node invalid. It returns false when there is no App ancestor or when AdMob is present.
	 */
	public static boolean validateForAdMobField(CommonNode object) {
	  App app = object.getAscendant(App.class);
	  if (app == null) return false;
	  if (app.getAdMob() == null) {
	    object.setInvalidStatus(true, "App.adMob field is not set");
	    return true;
	  }
	  return false;
	}

  /**
   * Builds the JSON for a new AdMob object: app ID "test" and empty test-device and ad-unit lists.
   * A JSONException becomes an Error.
   */
  public static JSONObject makeJsonValue() {
    try {
      JSONObject json = new JSONObject();
      json.put("_type", "AdMob");
      json.put("appId", StringValue.makeJsonValue("test"));
      json.put("testDevices", List.makeJsonValue("AdMob.TestDevice", null));
      json.put("adUnits", List.makeJsonValue("AdMob.AdUnit", null));
      return json;
    } catch (JSONException e) {
      throw new Error(e);
    }
  }

  @Override
  public void build(BuildContext context) {
    context.addLibrary("easyadmob");
    String value = this.appId.getString();
    // The placeholder "test" is replaced by this fixed application ID before being written.
    if (value.equals("test"))
      value = "ca-app-pub-3940256099942544~3347511713";
    context.manifest.addApplicationMeta(
        "com.google.android.gms.ads.APPLICATION_ID", value, false);
    if (removeAdIdPermission != null && removeAdIdPermission.getBoolean()) {
      Element element = context.manifest.addPermission(
          "com.google.android.gms.permission.AD_ID");
      // tools:node="remove" asks manifest merging to drop the permission. It is set only if
      // addPermission returned an element.
      if (element != null)
        element.setAttribute("tools:node", "remove");
    }
  }
}
