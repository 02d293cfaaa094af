/*
 * Interstitial-ad action labelled as a show; all of its behaviour comes from its base class.
 */
package com.norteren.appbuilder2.app_types.ad_mob;

import com.norteren.appbuilder2.abgen.AClass;

@AClass(detail = "Show an interstitial ad.")
public class Show extends Action
{

}
