/*
 * Builds a layer-list drawable XML resource from its required list of items and hands it to the
 * build context.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.ab.XmlUtils;
import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.layer_list_drawable.Item;
import com.norteren.appbuilder2.build.BuildContext;
import com.norteren.appbuilder2.build.Buildable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

@AClass(detail = "")
public class LayerListDrawable extends XmlDrawable implements Buildable {

    @AField(mustHave = true, elemType="LayerListDrawable.Item")
    private List items;

    @Override
    public void build(BuildContext bc) {
        Document doc = XmlUtils.newDocument();
        Element root = doc.createElement("layer-list");
        doc.appendChild(root);
        bc.setNsAttrs(root);
        // Each list entry becomes one <item> element, filled in by the Item itself and appended to
        // the root in the order visitItems reports the entries.
        items.visitItems(new List.Visitor() {

            @Override
            public boolean visit(CommonNode node, List list, int index) {
                Element el = doc.createElement("item");
                ((Item)node).populateElement(el, bc);
                root.appendChild(el);
                return false;
            }
        });
        // The finished document is registered under this resource's name and configuration.
        bc.addDrawable(doc, getResourceName(), getConfig());
    }
}
