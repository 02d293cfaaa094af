/*
 * Interstitial ad attached to an activity as an ActivityFeature. It has a required ad unit
 * reference, an auto-reload flag that defaults to true, and six event action slots that default to
 * a Sequence. Actions such as Load and Show find it through its hidden name field.
 */
package com.norteren.appbuilder2.app_types.ad_mob;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.AdMob;
import com.norteren.appbuilder2.app_types.AppObject;
import com.norteren.appbuilder2.app_types.BooleanValue;
import com.norteren.appbuilder2.app_types.CommonNode;
import com.norteren.appbuilder2.app_types.StringValue;
import com.norteren.appbuilder2.app_types.activity.ActivityFeature;

@AClass(detail = "AdMob Interstitial Ad. It is shown in a separate activity and usually takes the whole screen.")
public class InterstitialAd extends AppObject implements ActivityFeature {

	@AField(order = 1, mustHave = true)
	private AdUnitReference adUnit;

	@AField(init = "true", types = "boolean")
	private BooleanValue autoReload;

	/**
	 * Not displayed, but used as the value field; Action compares its own name against this value.
	 */
	@AField(doNotDisplay = true, init = "", valueField = true)
	private StringValue name;

	@AField(initClass = "Sequence", types = "Action")
	private com.norteren.appbuilder2.app_types.Action onAdClicked;

	@AField(initClass = "Sequence", types = "Action")
	private com.norteren.appbuilder2.app_types.Action onAdClosed;

	@AField(initClass = "Sequence", types = "Action")
	private com.norteren.appbuilder2.app_types.Action onAdFailedToLoad;

	@AField(initClass = "Sequence", types = "Action")
	private com.norteren.appbuilder2.app_types.Action onAdLeftApplication;

	@AField(initClass = "Sequence", types = "Action")
	private com.norteren.appbuilder2.app_types.Action onAdLoaded;

	@AField(initClass = "Sequence", types = "Action")
	private com.norteren.appbuilder2.app_types.Action onAdOpened;

	@Override
	protected boolean initField(String name, Object obj) {
		// An incoming unitId value is stored as an AdUnitReference in adUnit instead.
		if (name.equals("unitId"))
			return initField("adUnit", CommonNode.create(AdUnitReference.class, obj, getOwner()));
		return super.initField(name, obj);
	}

	/**
	 * Returns the name that Action matches against; with the empty default it matches no action,
	 * because an action's name must be non-empty.
	 */
	public String getName() {return name.getString();}

	public void validate() {
		super.validate();
		if (AdMob.validateForAdMobField(this)) return;

	}
}
