/*
 * Base for layout views that turn into XML elements: makeViewElement creates the tag a subclass
 * names, writes the id, the tag and every set attribute, then fills in a default width and height.
 * build generates a standalone layout document unless the parent is a ViewList or Activity. That
 * document is named "_gen" plus the int id, which is the name getAttributeValue refers to, or
 * after an owning LayoutResource. validate checks the optional id against resource-name and
 * Java-keyword rules, and getResourceNames reports it as an id.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.ab.XmlUtils;
import com.norteren.appbuilder2.Stats;
import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types_extra.MetaInfo;
import com.norteren.appbuilder2.build.BuildContext;
import com.norteren.appbuilder2.build.Buildable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

@AClass
public abstract class LayoutElement extends AttrFieldsObject
        implements LayoutSource, ViewSource, Action, Buildable {

    @AField(
            doNotDisplay = true,
            whenEmpty = "",
            notAttr = "true",
            valueField = true
    )
    private StringValue id;

    public String getViewId() {
        var name = id.getString();
        // An empty id falls back to a generated name: int id 42 gives "_gen42".
        return (name.length() == 0) ? "_gen"+getIntId() : name;
    }

    public String getName() {
        return id.getString();
    }

    @Override
    public String getAttributeValue() {
        // Matches the layout name build uses when the parent is not a LayoutResource.
        return "@layout/_gen"+getIntId();
    }

    @Override
    protected ArrayList<String> makeFieldListForAdd() {
        var list = super.makeFieldListForAdd();
        for (Iterator<String> it = MetaInfo.getAttrNames(getClass()); it.hasNext();) {
            String attrName = it.next();
            // Only attributes not yet set are offered, as "group/attr"; an attribute without a
            // group is reported to Stats and left out.
            if (getFieldValue(attrName) != null) continue; // set explicitly
            String grName = MetaInfo.getAttrGroup(attrName, getClass());
            if (grName != null) {
                list.add(grName +"/" + attrName);
            } else {
                Stats.reportError(new Error("No info for attribute '" + attrName +"'"));
            }
        }

        return list;
    }

    protected void setMissingAttribute(Element wel, String attName, String value) {
        if (! wel.hasAttribute(attName)) {
            wel.setAttribute(attName, value);
        }
    }

    protected void postPopulateAttributes(Element el, Element entryEl, BuildContext bc) {
        // Defaults are written only when no style attribute exists, and setMissingAttribute never
        // overwrites a size that is already set.
        if (! el.hasAttribute("style")) {
            setMissingAttribute(el, "android:layout_height",
                    isDefaultLayoutHeightWrap() ? "wrap_content" : "match_parent" );
            setMissingAttribute(el, "android:layout_width",
                    isDefaultLayoutWidthWrap() ? "wrap_content" : "match_parent" );
        }
    }

    /**
     * Creates the element for this LayoutElement and populates all properties.
     * @param doc the containing DOM document
     * @param entryEl the entry (containing element entry) or null if this element is inserted as a child
     * @param bc the build context
     * @return the created element
     */
    @Override
    public Element makeViewElement(Document doc, Element entryEl, BuildContext bc) {
        var el = doc.createElement(getElementName());
        // Explicit attributes are written first, so postPopulateAttributes only fills the gaps.
        populateAttributes(el, entryEl, bc);
        postPopulateAttributes(el, entryEl, bc);
        return el;
    }

    protected abstract String getElementName();

    protected void populateAttributes(Element el, Element entryEl, BuildContext bc) {
        el.setAttribute("android:id", "@+id/" + getViewId());
        // The tag carries getId(), while android:id uses the view name.
        el.setAttribute("android:tag", ""+getId());

        var it = getAttributes();
        while (it.hasNext()) {
            String attrName = it.next();
            CommonNode atNode = getAttributeValue(attrName);
            // Every attribute node must render itself as text; any other kind stops the build with
            // an Error.
            if (! (atNode instanceof AttributeSource)) {
                throw new Error("Not an attribute source: " +
                            atNode.getClass().getName());
            } else {
                AttributeSource as = (AttributeSource) atNode;
                String val = as.getAttributeValue();
                el.setAttribute(attrName, val);
            }
        }
    }

    public boolean isDefaultLayoutHeightWrap() {
        return false;
    }

    public boolean isDefaultLayoutWidthWrap() {
        return false;
    }

    public void generateLayout(BuildContext bc, String layoutName, String configName) {
        var doc = XmlUtils.newDocument();
        var el = makeViewElement(doc, null, bc);
        doc.appendChild(el);
        bc.setNsAttrs(el);
        // The root element gets namespace attributes and is excluded from view binding.
        el.setAttribute("tools:viewBindingIgnore", "true");
        bc.addLayout(doc, layoutName, configName);
    }

    @Override
    public void build(BuildContext bc) {
        // do not generate a separate layout if it is in a ViewList or an Activity
        var owner = getParentObject();
        if (! (owner instanceof ViewList || owner instanceof Activity)) {
            String lyname = "_gen"+getIntId();
            // configName stays null unless the parent is a LayoutResource, which also supplies the
            // layout name.
            String configName = null;
            if (owner instanceof LayoutResource) {
                var lr = ((LayoutResource) owner);
                configName = lr.getConfigurationString();
                lyname = lr.getName();
            }
            generateLayout(bc, lyname, configName);
        }
    }

    private static boolean isValidLiteral(String lit) {
        if (lit == null) {
            return true;
        }
        for (int ix = 0, N = lit.length(); ix < N; ++ix) {
            char c = lit.charAt(ix);
            if (c > 0xCFFF) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void validate() {
        String name = id.getString();
        // An empty id skips the pattern check but not the keyword check, and super.validate runs
        // only when both checks pass.
        if (name.length() != 0 && ! ResourceReference.resNamePattern.matcher(name).matches() ) {
            setInvalidStatus(true, "Invalid name format.");
        } else if (ResourceReference.isJavaKeyword(name)) {
            setInvalidStatus(true, "Must not be a Java keyword");
        } else {
            super.validate();
        }
    }

    @Override
    public void getResourceNames(String type, Collection<String> result) {
        super.getResourceNames(type, result);
        if ("id".equals(type)) {
            String nm = id.getString();
            // Only a non-empty id is reported, since an empty one yields a generated view name.
            if (nm.length() != 0) {
                result.add(id.getString());
            }
        }
    }
}
