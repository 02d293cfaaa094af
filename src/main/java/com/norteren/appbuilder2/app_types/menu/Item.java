/*
 * Describes one menu item and renders it as an item element with Android attributes. makeElement
 * writes the title, the optional icon and an id, then whichever of showAsAction, checkable,
 * enabled and visible are set, and nests the submenu's element inside. The chosen id is also
 * passed to the build context as runtime data, and getResourceNames reports a non-empty id as a
 * resource name. validate checks the id against the Java identifier pattern and rejects an empty
 * title.
 */
package com.norteren.appbuilder2.app_types.menu;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.BooleanValue;
import com.norteren.appbuilder2.app_types.ColorAttributeSource;
import com.norteren.appbuilder2.app_types.CommonNode;
import com.norteren.appbuilder2.app_types.DrawableAttributeSource;
import com.norteren.appbuilder2.app_types.Menu;
import com.norteren.appbuilder2.app_types.Resource;
import com.norteren.appbuilder2.app_types.StringAttributeSource;
import com.norteren.appbuilder2.app_types.StringValue;
import com.norteren.appbuilder2.build.BuildContext;

import java.util.Collection;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;

@AClass(detail = "")
public class Item extends Element {

	/**
	 * Keeps the inherited names, then adds the item's own id only when the field asked about is id
	 * and its text is non-empty.
	 */
	@Override
	public void getResourceNames(String fieldName, Collection<String> names) {
		super.getResourceNames(fieldName, names);
		if ("id".equals(fieldName) && id.getString().length() != 0)
			names.add(id.getString());
	}

	/**
	 * Optional item name; when it is missing or empty, makeElement substitutes a generated name.
	 */
	@AField(order = 1, valueField = true)
	private StringValue id;

	@AField(order = 2, mustHave = true, initClass = "String")
	private StringAttributeSource title;

	@AField(order = 3, initClass = "DrawableReference")
	private DrawableAttributeSource icon;

	@AField(order = 4, detail = "The action to execute when this item is selected.", initClass = "Sequence")
	private Action action;

	@AField(order = 1001)
	private Menu subMenu;

	@AField(init = "false")
	private BooleanValue enabled;

	@AField(initClass = "Variable.Get")
	private Action enabledValue;

	@AField(init = "false")
	private BooleanValue visible;

	@AField(initClass = "Variable.Get")
	private Action visibleValue;

	@AField(init = "true")
	private BooleanValue checkable;

	@AField(types = "Action")
	private Action checkedValue;

	@AField(init = "ifRoom")
	private ShowAsAction showAsAction;

	@AField(initClass = "Variable.Get")
	private Action titleValue;

	@AField(initClass = "StateListColor", order = 3)
	private ColorAttributeSource iconTintList;

	/**
	 * Title is read unconditionally, while icon, showAsAction, checkable, enabled, visible and
	 * subMenu are each written only when set.
	 */
	public org.w3c.dom.Element makeElement(Document xml, BuildContext c) {
		org.w3c.dom.Element item = xml.createElement("item");
		item.setAttribute("android:title", title.getAttributeValue());
		if (icon != null)
			item.setAttribute("android:icon", icon.getAttributeValue());
		String defaultId;
		// A missing or empty name falls back to _gen plus the integer id; for example, if getIntId
		// returns 7, the attribute becomes @+id/_gen7.
		if (id == null || id.getString().length() == 0)
			defaultId = "_gen" + getIntId();
		else
			defaultId = id.getString();
		item.setAttribute("android:id", "@+id/" + defaultId);
		// The same id string goes into a JSON object registered with the build context for this
		// item, pairing it with the id written to the XML.
		JSONObject runtime = new JSONObject();
		try {
			runtime.put("id", defaultId);
		} catch (JSONException e) {
		}
		c.addRuntime(this, runtime);
		if (showAsAction != null)
			item.setAttribute("app:showAsAction", showAsAction.getString());
		if (checkable != null)
			item.setAttribute("android:checkable", checkable.getAttributeValue());
		if (enabled != null)
			item.setAttribute("android:enabled", enabled.getAttributeValue());
		if (visible != null)
			item.setAttribute("android:visible", visible.getAttributeValue());
		// The submenu renders with the same document and context, and its element becomes this
		// item's child.
		if (subMenu != null)
			item.appendChild(subMenu.makeElement(xml, c));
		return item;
	}

	@Override
	public void validate() {
		super.validate();
		// A missing or empty id skips the check; otherwise it must match Resource.javaNamePattern,
		// and a mismatch marks the item itself invalid.
		if (id != null && !id.isEmpty() && !Resource.javaNamePattern.matcher(id.getString()).matches())
			setInvalidStatus(true, "Name must conform with Java identifier rules");
		// An empty title marks the title node invalid rather than the item; the cast expects the
		// title source to be a CommonNode.
		if (title.getAttributeValue().isEmpty())
			((CommonNode) title).setInvalidStatus(true, "Must not be empty");
	}
}
