/*
 * Action marked for API level 23 that holds four sequences, one each for not connected, mobile
 * connected, wifi connected and connected.
 */
package com.norteren.appbuilder2.app_types.network;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;

@AClass(api=23)
public class CheckState extends AppObject implements Action {

	@AField(initClass="Sequence")
	private Action ifNotConnected;
	
	@AField(initClass="Sequence")
	private Action ifMobileConnected;
	
	@AField(initClass="Sequence")
	private Action ifWifiConnected;
	
	@AField(initClass="Sequence")
	private Action ifConnected;

}
