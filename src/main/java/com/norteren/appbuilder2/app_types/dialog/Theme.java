/*
 * Dialog theme built on Style that refers to itself through a generated style resource name.
 * getStyleItems first collects the parent's items. It then adds window background, accent and
 * primary text colour entries, but only for the fields that are set.
 */
package com.norteren.appbuilder2.app_types.dialog;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.ColorAttributeSource;
import com.norteren.appbuilder2.app_types.DrawableOrColorAttributeSource;
import com.norteren.appbuilder2.app_types.Style;
import com.norteren.appbuilder2.app_types.StyleSource;
import com.norteren.appbuilder2.app_types.ThemeSource;

import java.util.Map;

@AClass
public class Theme extends Style implements ThemeSource {

	@AField(initClass = "Style")
	private StyleSource titleStyle;
	@AField(initClass = "Color")
	private DrawableOrColorAttributeSource background;
	@AField(initClass = "Color")
	private ColorAttributeSource colorAccent;
	@AField(initClass = "Color")
	private ColorAttributeSource textColorPrimary;

    @Override
    protected boolean initField(String name, Object initJson) {
        // styleId is reported as handled without being stored, so a theme keeps its generated
        // name. Every other name goes to Style.
        switch (name) {
            case "styleId":
                return true;
            default:
                return super.initField(name, initJson);
        }
    }

	@Override
	public String getAttributeValue() {
		// For an object whose id is 7, this yields @style/_gen7.
		return "@style/_gen" + getIntId();
	}

	@Override
	protected String getDefaultStyle() {
		return "Theme.AppCompat.Light.Dialog";
	}

	@Override
	protected void getStyleItems(Map<String,String> map) {
		// Parent items go in first, so the entries below replace any keys of the same name. A null
		// field adds nothing.
		super.getStyleItems(map);
		if (background != null)
			map.put("android:windowBackground", background.getAttributeValue());
		if (colorAccent != null)
			map.put("colorAccent", colorAccent.getAttributeValue());
		if (textColorPrimary != null)
			map.put("android:textColorPrimary", textColorPrimary.getAttributeValue());
	}
}
