/*
 * Interstitial-ad action labelled as a load, adding nothing to its base class's validation.
 */
package com.norteren.appbuilder2.app_types.ad_mob;

import com.norteren.appbuilder2.abgen.AClass;

@AClass(detail = "Load an interstitial ad.")
public class Load extends Action
{
	@Override
	public void validate()
	{
		super.validate();
	}

}
