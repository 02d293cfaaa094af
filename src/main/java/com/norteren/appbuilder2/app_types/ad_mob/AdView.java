/*
 * Banner ad view written as a layout element whose tag is the AdMob AdView class name. It holds a
 * required ad size, a required ad unit reference and two event action slots. When the element is
 * written, the code declares the ads namespace and emits the resolved unit id and the size as ads:
 * attributes.
 */
package com.norteren.appbuilder2.app_types.ad_mob;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.AdMob;
import com.norteren.appbuilder2.app_types.CommonNode;
import com.norteren.appbuilder2.app_types.View;
import com.norteren.appbuilder2.build.BuildContext;

import org.w3c.dom.Element;

@AClass(detail = "A view that displays an AdMob banner ad.")
public class AdView extends View {

	@AField(order = 2, notAttr = "true", mustHave = true)
	private AdSize adSize;

	@AField(order = 1, notAttr = "true", mustHave = true)
	private AdUnitReference adUnit;

	@AField(initClass = "Sequence", types = "Action", notAttr = "true")
	private com.norteren.appbuilder2.app_types.Action onAdLeftApplication;

	@AField(initClass = "Sequence", types = "Action", notAttr = "true")
	private com.norteren.appbuilder2.app_types.Action onAdLoaded;

	@Override
	protected boolean initField(String name, Object obj) {
		// Maps the ads:-prefixed layout attributes onto fields; an ads:adUnitId value is wrapped
		// in an AdUnitReference before it is stored in adUnit.
		if (name.equals("ads:adSize"))
			return initField("adSize", obj);
		if (name.equals("ads:adUnitId"))
			return initField("adUnit", CommonNode.create(AdUnitReference.class, obj, getOwner()));
		return super.initField(name, obj);
	}

	protected String getTagName() {
		return "com.google.android.gms.ads.AdView"; 
	}

	public void validate() {
		super.validate();
		if (AdMob.validateForAdMobField(this)) return;
	}

	protected void populateAttributes(Element domNode, Element container, BuildContext context) {
		domNode.setAttribute("xmlns:ads", "http://schemas.android.com/apk/res-auto");
		super.populateAttributes(domNode, container, context);
		String adUnitId = adUnit.getUnitId();
		// The placeholder id "test" is replaced by a fixed literal id in the generated layout; any
		// other resolved id is written as it is.
		if (adUnitId.equals("test"))
			adUnitId = "ca-app-pub-3940256099942544/6300978111";
		domNode.setAttribute("ads:adUnitId",  adUnitId );
		domNode.setAttribute("ads:adSize",  adSize.getString() );
	}
	
	public void build(BuildContext context) {
		super.build(context);
	}
	
	public boolean isDefaultLayoutWidthWrap() {
		return true;
	}

	public boolean isDefaultLayoutHeightWrap()  {
		return true;
	}

}
