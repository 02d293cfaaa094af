/*
 * Emits a material NavigationView layout element with a required menu source written as app:menu.
 * populateAttributes runs the superclass first, then sets layout_gravity to start only if it is
 * not already set, so an explicit value wins. Building adds the material library dependency after
 * the superclass build. By default it wraps its width but not its height.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.build.BuildContext;

import org.w3c.dom.Element;

@AClass(apiClass="com.google.android.material.navigation.NavigationView", detail="Represents a standard navigation menu for application.")
public class NavigationView extends FrameLayout {
        
    @AField( initClass="Menu", mustHave=true)
    private MenuSource menu;

    @AField( doNotDisplay = true) // the app object will have a hidden "views" field
    private ViewList views;


    public MenuSource getMenu() {
        return menu;
    }

    @Override
    protected String getElementName() {
        return "com.google.android.material.navigation.NavigationView";
    }

    @Override
    protected void populateAttributes(Element elm, Element resElm, BuildContext ctx) {
        super.populateAttributes(elm, resElm, ctx);
        if (!elm.hasAttribute("android:layout_gravity")) {
            elm.setAttribute("android:layout_gravity", "start");
        }
        // For an inline Menu this is @menu/ plus its resource name.
        elm.setAttribute("app:menu", menu.getAttributeValue());

    }
    
    
    public void build(BuildContext ctx) {        
        
        super.build(ctx);
        ctx.addDependency("com.google.android.material:material:1.8.0");
    }

    @Override
    public boolean isDefaultLayoutHeightWrap() {
        return false;
    }

    @Override
    public boolean isDefaultLayoutWidthWrap() {
        return true;
    }

}
