/*
 * Base for AdMob actions that refer to an interstitial ad by name. A new action takes its name
 * from an InterstitialAd in the enclosing activity. Validation then requires the name to be
 * non-empty and to equal the name of an InterstitialAd under the activity, or under the app when
 * there is no activity.
 */
package com.norteren.appbuilder2.app_types.ad_mob;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Activity;
import com.norteren.appbuilder2.app_types.AdMob;
import com.norteren.appbuilder2.app_types.AppBase;
import com.norteren.appbuilder2.app_types.AppObject;
import com.norteren.appbuilder2.app_types.CommonNode;
import com.norteren.appbuilder2.app_types.StringValue;

import java.util.HashSet;

/**
 * 
 * Action class to be subclassed by AdMob actions for interstitial ads.
 */
@AClass
public abstract class Action extends AppObject
	implements com.norteren.appbuilder2.app_types.Action
{
	@AField(mustHave = true, pick = "InterstitialAdName")
	private StringValue name;

	@Override
	protected void initNew()
	{
		super.initNew();
		Activity activity = findParentActivity();
		if (activity == null)
			return;
		HashSet<InterstitialAd> set = new HashSet<InterstitialAd>();
		activity.enumerate(set, InterstitialAd.class);
		if (set.isEmpty())
			return;
		// A HashSet has no defined order, so when the activity holds several interstitial ads,
		// declaration order does not decide which one becomes the default.
		InterstitialAd interstitialAd = set.iterator().next();
		name.setValueNoOp(interstitialAd.getName(), true);
	}

	public String getCardValue()
	{
		return name.getString();
	}

	private void checkName(CommonNode container)
	{
		HashSet<InterstitialAd> set = new HashSet<InterstitialAd>();
		container.enumerate(set, InterstitialAd.class);
		String name = this.name.getString();
		for (InterstitialAd ad: set)
		{
			if (name.equals(ad.getName()))
				return;
		}
		this.name.setInvalidStatus(true,
				"No AdMob.InterstitialAd with this name.");
	}

	private void checkName()
	{
		if (name.getString().length() == 0)
		{
			name.setInvalidStatus(true, "Must not be empty");
			return;
		}
		// When an activity is present it is the only scope searched; the app is searched only when
		// there is no enclosing activity.
		CommonNode parent = findParentActivity();
		if (parent != null)
		{
			checkName(parent);
			return;
		}
		else
			parent = getApp();
		if (parent != null)
			checkName(parent);
	}

	public void validate()
	{
		super.validate();
		if (AdMob.validateForAdMobField(this))
			return;
		checkName();
	}
}
