/*
 * Turns a drawer's web-based menu into build output: a vertical LinearLayout holding an optional
 * header and a web view, plus the asset files that page reads at runtime. build runs the parent
 * layout build, creates the drawer asset folder, copies the "drawer" template into it and writes
 * drawer.json. getRuntimeJSON gathers each Item's JSON, the two selection flags and the Style CSS.
 * build then moves the CSS string out of that JSON into drawer.user.css. makeViewElement and the
 * path helpers require the parent to be a Drawer whose own parent is an Activity; validate flags
 * any other parent.
 */
package com.norteren.appbuilder2.app_types.drawer;

import com.norteren.fireman.IOUtils;
import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Activity;
import com.norteren.appbuilder2.app_types.BooleanValue;
import com.norteren.appbuilder2.app_types.CommonNode;
import com.norteren.appbuilder2.app_types.DimensionSource;
import com.norteren.appbuilder2.app_types.Drawer;
import com.norteren.appbuilder2.app_types.LayoutSource;
import com.norteren.appbuilder2.app_types.LinearLayout;
import com.norteren.appbuilder2.app_types.List;
import com.norteren.appbuilder2.app_types.ViewList;
import com.norteren.appbuilder2.app_types.drawer.menu.Item;
import com.norteren.appbuilder2.app_types.drawer.menu.Style;
import com.norteren.appbuilder2.build.BuildContext;
import com.norteren.appbuilder2.build.Buildable;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

@AClass
public class Menu extends LinearLayout implements MenuSource, Buildable {

    @AField(
            mustHave = true,
            readOnly = true,
            elemType = "Drawer.Menu.Item"
    )
    private List items;

    @AField(
            init = "true",
            detail = "Remember the selected item across app starts."
    )
    private BooleanValue persistSelection;

    @AField(
            init = "true",
            detail = "Update the title in the toolbar when an item is selected."
    )
    private BooleanValue setActivityTitle;

    @AField(
            mustHave = true
    )
    private Style style;

    @AField(
        doNotDisplay = true
    )
    private ViewList views;

    /**
     * Tag name reported for this node's view element.
     */
    @Override
    protected String getTagName() {
        return "LinearLayout";
    }

    /**
     * Only under a Drawer does the inherited validation run; otherwise the node is marked invalid.
     * The cast in makeViewElement and the path helpers depend on this rule.
     */
    @Override
    public void validate() {
        if (getParentObject() instanceof Drawer) super.validate();
        else setInvalidStatus(true, "Wrong parent node, must be a Drawer");
    }

    @Override
    public Element makeViewElement(Document doc, Element parent, BuildContext bc) {

        Element elem = super.makeViewElement(doc, parent, bc);

        // These attributes are set after the inherited element is made, so they replace any values
        // it already holds.
        elem.setAttribute("android:orientation", "vertical");
        elem.setAttribute("android:gravity", "center");
        elem.setAttribute("android:layout_gravity", "start");

        Drawer drawer = (Drawer) getParentObject();

        // A width set on the parent Drawer replaces the layout_width set by the inherited element;
        // with no width, that inherited value stays.
        DimensionSource width = drawer.getWidth();
        if (width != null) {
            elem.setAttribute("android:layout_width", width.getAttributeValue());
        }

        LayoutSource header = drawer.getHeader();
        // The header is added as an include child before the web view, so it appears above the
        // menu page in the vertical layout.
        if (header != null) {
            Element x = doc.createElement("include");
            x.setAttribute("layout", header.getAttributeValue());
            elem.appendChild(x);
        }

        Element webView = doc.createElement("com.norteren.ab.AdvancedWebView");
        webView.setAttribute("android:layout_width", "match_parent");
        webView.setAttribute("android:layout_height", "match_parent");
        String url = "file:///assets/" + getDrawerPage();
        webView.setAttribute("android:text", url);
        elem.appendChild(webView);

        return elem;
    }

    /**
     * Throws ClassCastException unless the parent is a Drawer and the Drawer's parent is an
     * Activity. Each activity gets its own folder, for example "_system_/activity_main/drawer".
     */
    private String getDrawerPath() {
        Activity activity
                = (Activity) ((Drawer) getParentObject()).getParentObject();
        return "_system_/" + "activity_" + activity.getName() + "/drawer";
    }

    private String getDrawerPage() {
        return getDrawerPath() + "/drawer.html";
    }

    /**
     * Builds the object that build saves as drawer.json. The style value is the raw CSS string
     * from Style.getCSS, and a null style throws NullPointerException here. drawerDir is only
     * passed on to each Item.
     */
    public JSONObject getRuntimeJSON(BuildContext bc, File drawerDir) throws JSONException  {
        JSONObject result = new JSONObject();
        JSONArray its = new JSONArray();
        result.put("items", its);
        // Each visited element is cast to Item, so any other element type in the list throws
        // ClassCastException.
        items.visitItems(new List.Visitor() {
            @Override
            public boolean visit(CommonNode item, List list, int index) {
                Item item1 = (Item) item;
                its.put(item1.getRuntimeJSON(bc, drawerDir));
                return false;
            }
        });
        // A flag whose field is null is written as false, even though the field's init value is
        // "true".
        result.put("persistSelection", persistSelection != null && persistSelection.getBoolean());
        result.put("setActivityTitle", setActivityTitle != null && setActivityTitle.getBoolean());

        result.put("style", style.getCSS());

        return result;
    }

    @Override
    public void build(BuildContext bc) {
        super.build(bc);

        String drawerPath = getDrawerPath();
        File drawerDir = new File(bc.genAssetsFolder, drawerPath);
        drawerDir.mkdirs();
        // Template files go in before drawer.json and drawer.user.css are written, so those two
        // files are written last into the same folder.
        bc.copyTemplateToAssets("drawer", drawerPath);

        try {
            JSONObject json = getRuntimeJSON(bc, drawerDir);
            // CSS styles go to a separate file, the JSON keeps an empty style object
            if (json.opt("style") instanceof String) {
                String style = json.optString("style", "");
                File userCSS = new File(drawerDir, "drawer.user.css");
                try {
                    IOUtils.writeStringToFile(userCSS, style);
                } catch (IOException e) {
                    // An I/O or JSON failure is wrapped in an Error, which stops the whole build
                    // instead of writing a partial drawer.
                    throw new Error(e);
                }
                json.remove("style");
                json.putOpt("style", new JSONObject());
            }
            // Indent of 4 makes the saved JSON pretty-printed.
            bc.saveToAssets(drawerPath + "/drawer.json", json.toString(4));
        } catch (JSONException e) {
            throw new Error(e);
        }
    }
}
