/*
 * Keeps invalid fields as named child nodes in a name-keyed map, which initFromJSON fills from the
 * "fields" object and toJSON writes back. The tree shows them as children sorted by name, each
 * labelled with its field name and node type. The node always reports itself invalid, and every
 * can-check on a child answers false except removal.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.android.tree.TreeNode;
import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types_extra.MetaInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  A node holding invalid fields. The fields cannot be edited, only removed.
 *
 */
@AClass(detail = "")
public class InvalidFields extends ParentNode {

    /**
     * Keyed by field name; each node's attribute name equals its key, and its parent is this node.
     */
    private HashMap<String, CommonNode> fields = new HashMap();

    public void putField(String name, CommonNode value) {
        // An existing entry with the same name is replaced in the map.
        fields.put(name, value);
        value.setAttrName(name);
        value.setParent(this);
    }

    @Override
    protected void initFromJSON(JSONObject json) {
        super.initFromJSON(json);

        var fieldsJson = json.optJSONObject("fields");
        json.remove("fields");

        if (fieldsJson != null) {
            var keys = fieldsJson.names();
            int i;
            // names() returns null for an empty object, so n becomes 0 and the loop is skipped.
            var n = keys == null ? 0 : keys.length();
            for (i = 0; i < n; ++i) {
                var name = keys.optString(i);
                // Each value is rebuilt through CommonNode.fromJSON with this node's owner, then
                // linked back exactly as putField does.
                var node = CommonNode.fromJSON(fieldsJson.opt(name), getOwner());
                fields.put(name,  node);
                node.setAttrName(name);
                node.setParent(this);
            }
        }
    }

    @Override
    public JSONObject toJSON() throws JSONException {
        JSONObject json = super.toJSON();
        JSONObject fieldsJson = new JSONObject();
        for (String name : fields.keySet()) {
            fieldsJson.put(name, fields.get(name).toJSON());
        }
        json.put("fields", fieldsJson);
        return json;
    }

    @Override
    public void validate() {
        // Always invalid, whatever the children hold, so the node stays flagged as long as it is
        // in the tree.
        setInvalidStatus(true, "There are invalid fields");
    }

    @Override
    public boolean hasChildren() {
        return fields.size() != 0;
    }

    /**
     * Returns the fields sorted by name.
     */
    @Override
    public java.util.List<TreeNode> getChildren() {
        java.util.List<TreeNode> list = new ArrayList();

        int n = fields.size();
        String[] keys = new String[n];
        int i = 0;
        for (var key: fields.keySet()) {
            keys[i++] = key;
        }
        // String.compareTo orders by UTF-16 code units and is case-sensitive, so "Zoom" sorts
        // before "alpha".
        Arrays.sort(keys, new Comparator<String>() {
            @Override
            public int compare(String s1, String s2) {
                return s1.compareTo(s2);
            }
        });

        for (i = 0; i < n; ++i) {
            var k = keys[i];
            var v = fields.get(k);
            list.add(v);
        }

        return list;
    }

    @Override
    public String getChildCardName(CommonNode child) {
        return child.getAttrName();
    }

    @Override
    public String getChildCardType(CommonNode child) {
        // The card type shown is the type name MetaInfo maps from the child's class.
        return MetaInfo.classToType(child.getClass());
    }

    @Override
    public boolean canChangeChildType(CommonNode child) {
        return false;
    }

    @Override
    public void changeChild(CommonNode child) {
    }

    @Override
    public boolean canEditChild(CommonNode child) {
        return false;
    }

    @Override
    public boolean canMoveDownChild(CommonNode child) {
        return false;
    }

    @Override
    public boolean canMoveUpChild(CommonNode child) {
        return false;
    }

    @Override
    public boolean canPasteAddChild(CommonNode child, CommonNode parent) {
        return false;
    }

    @Override
    public boolean canPickChild(CommonNode child) {
        return false;
    }

    @Override
    public boolean canRemoveChild(CommonNode child) {
        // Removal is the only child command reported as allowed.
        return true;
    }

    @Override
    public boolean canReplaceChild(CommonNode child, CommonNode node) {
        return false;
    }

    @Override
    public String getChildWhenEmpty(CommonNode child) {
        return null;
    }

    @Override
    public String getHelpForChild(CommonNode child) {
        return null;
    }

    @Override
    public boolean isChildHidden(CommonNode child) {
        return false;
    }

    @Override
    public boolean isChildReadOnly(CommonNode child) {
        return false;
    }

    @Override
    public void moveDown(CommonNode child) {
    }

    @Override
    public void moveUp(CommonNode child) {
    }

    @Override
    public void pasteAddChild(CommonNode child, CommonNode node) {
    }

    @Override
    public void pickChild(CommonNode child) {
    }

    @Override
    public void removeChild(CommonNode child) {
    }

    @Override
    public void replaceChild(CommonNode child, CommonNode node) {
    }
}
