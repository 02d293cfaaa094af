/*
 * Turns a list of menu elements into an Android menu XML resource. makeElement writes a menu
 * element with one child per item. Only a top-level menu, one not held in a field named subMenu,
 * declares the android and app namespaces and is built as its own resource. build registers the
 * document under getResName and records a runtime entry whose ref is the @menu/ attribute value.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.ab.XmlUtils;
import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.build.BuildContext;
import com.norteren.appbuilder2.build.Buildable;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

@AClass( detail="")
public class Menu extends AppObject implements MenuSource, Buildable {

    @AField( elemType="Menu.Element", mustHave=true, readOnly=true)
    private List items;

    @Override
    public void init(Object that) {
        super.init(that);
        // Set after super.init so the items list has its element type for type lookups.
        items.setElementType("Menu.Element");
    }

    private boolean isTopLevel() {
        return !"subMenu".equals(getFieldName());
    }

    public Element makeElement(Document doc, BuildContext ctx) {
        Element elm = doc.createElement("menu");
        if (isTopLevel()) {
            elm.setAttribute("xmlns:android", "http://schemas.android.com/apk/res/android");
            elm.setAttribute("xmlns:app", "http://schemas.android.com/apk/res-auto");
        }
        int n = items.length();
        for (int i = 0; i < n; ++i) {
            // Throws ClassCastException if an item is not a menu.Element.
            elm.appendChild(((com.norteren.appbuilder2.app_types.menu.Element)items.get(i)).makeElement(doc, ctx));
        }
        return elm;
    }
    
    public String getResName() {
        ParentNode parent = getParentObject();
        if (parent instanceof MenuResource) return ((MenuResource) parent).getName();
        // Without a MenuResource parent the name comes from the integer id, e.g. id 12 gives
        // _gen12.
        return "_gen" + getIntId();
    }
    
    public void build(BuildContext ctx) {
        // Submenus produce no resource or runtime entry here.
        if (!isTopLevel()) return;
        Document doc = XmlUtils.newDocument();
        doc.appendChild(makeElement(doc, ctx));
        String resName = getResName();
        ctx.addMenu(doc, resName, null);
        JSONObject obj = new JSONObject();
        try {
            obj.put("ref",getAttributeValue() );        
        } catch(JSONException e) {}
        ctx.addRuntime(this, obj);
    }

	@Override
	public String getAttributeValue() {
		return "@menu/" + getResName();
	}    

    public int getItemCount() { return items.length();  }
}
