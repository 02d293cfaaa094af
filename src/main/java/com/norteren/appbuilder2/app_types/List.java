/*
 * Holds an ordered sequence of child nodes in the app tree and keeps each child's parent link in
 * step with membership. Data comes in through initFromJSON or add/insert and goes out through
 * toJSON under the same two keys. Tree walks (renumber, visitRecursive, enumerate,
 * collectNodesOfType) run the superclass part first and then each element in list order. UI edit
 * commands do not change the list directly: they pass AddListItem, RemoveListItem, SwapListItems
 * or AddListItemValue ops to the app viewer, while the do-methods change the list and report
 * through nodeChanged.
 */
package com.norteren.appbuilder2.app_types;

import android.os.Bundle;
import android.util.Log;

import com.norteren.android.tree.TreeNode;
import com.norteren.appbuilder2.Stats;
import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types_extra.MetaInfo;
import com.norteren.appbuilder2.app_types_extra.NodeVisitor;
import com.norteren.appbuilder2.easyapp.AvailableCommands;
import com.norteren.appbuilder2.ui.app.ops.AddListItem;
import com.norteren.appbuilder2.ui.app.ops.AddListItemValue;
import com.norteren.appbuilder2.ui.app.ops.RemoveListItem;
import com.norteren.appbuilder2.ui.app.ops.SwapListItems;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@AClass(detail="")
public class List extends ParentNode {

    /**
     * JSON keys shared by initFromJSON, toJSON and makeJsonValue, so all three must use the same
     * names.
     */
    public static final String KEY_LIST = "list_";
    public static final String KEY_ELEM_TYPE = "elementType_";
    /**
     * Created in init before super.init runs; enumerateElements still guards against null.
     */
    private ArrayList<CommonNode> list;
    /**
     * Type name of allowed elements, resolved with MetaInfo.typeToClass; null means only the
     * declaring field's element type applies, and toJSON omits it.
     */
    private String elementType;

    @Override
    public void init(Object that) {
        list = new ArrayList<>();
        super.init(that);
    }

    @Override
    protected void initFromJSON(JSONObject obj) {
        super.initFromJSON(obj);
        try {
            // A missing or non-array KEY_LIST throws here, which skips reading elementType and
            // removing the keys and reports the field as wrong.
            JSONArray array = obj.getJSONArray(KEY_LIST);
            int length = array.length();
            // Each element goes through add, so it gets this list as parent and fires nodeChanged
            // once per element.
            for (int i = 0; i < length; ++i) add(CommonNode.fromJSON(array.get(i), getOwner()));
            // The null default keeps elementType null when the key is absent.
            elementType = obj.optString(KEY_ELEM_TYPE, null);              
            obj.remove(KEY_LIST);
            obj.remove(KEY_ELEM_TYPE);
        }
        catch (JSONException e) {
            wrongFieldValue(obj, KEY_LIST);
        }
    }

    public void setElementType(String elementType) { 
        this.elementType = elementType; 
    }

    protected void renumber() {
        super.renumber();        
        for (CommonNode child : list) child.renumber();
    }

    /**
     * Returns true as soon as the superclass walk or any element's subtree returns true; returns
     * false only after every element was visited.
     */
    public boolean visitRecursive(NodeVisitor visitor) {
        if(super.visitRecursive(visitor)) return true;
        for (CommonNode child : list) if (child.visitRecursive(visitor)) return true;
        return false;
    }

    @Override
    public boolean hasChildren() {
        return !list.isEmpty();
    }

    @Override
    public java.util.List<TreeNode> getChildren() {
        ArrayList<TreeNode> res = new ArrayList<TreeNode>();
        res.addAll(list);
        return res;
    }

    /**
     * Checks this node, then each element's own id; only ParentNode elements are searched deeper.
     * Returns null when no node matches.
     */
    public CommonNode findNodeById(int id) {
        if (id == getId()) return this;
        for (CommonNode child : list) {
            if (child.getId() == id) return child;
            if (child instanceof ParentNode) {
                CommonNode found = child.findNodeById(id);
                if (found != null) return found;
            }
        }
        return null;
    }

    public  <T> void enumerateElements(Collection<T> col, Class<T> cls) {
        if (list == null) return;
        for (CommonNode i : list) {
           if (i != null) i.enumerate(col, cls);
        }
    }

    public <T> void enumerate(Collection<T> col, Class<T> cls) {
        super.enumerate(col, cls);
        enumerateElements(col, cls);
    }
    
    /**
     * Add element in the end of list
     */
    public void add(CommonNode item) {
        list.add(item);
        item.setParent(this);
        nodeChanged(this);
    }

    /**
     * The index follows ArrayList.add(int, E): 0 to size inclusive, otherwise it throws before the
     * parent is set.
     */
    public void insert(int i, CommonNode item) {
        list.add(i, item);
        item.setParent(this);
        nodeChanged(this);
    }

    /**
     * Remove element with specified index
     */
    public CommonNode remove(int i) {
        // Clears the parent before removal; an out-of-range index throws from list.get with
        // nothing changed.
        CommonNode item = list.get(i);
        item.setParent(null);
        list.remove(i);
        nodeChanged(this);
        return item;
    }
    
    /**
     * Unlike remove(int), a node not in the list is returned as is, with no parent change and no
     * notification.
     */
    public CommonNode remove(CommonNode node) {
        int i = list.indexOf(node);
        if (i >= 0) {
            node.setParent(null);
            list.remove(i);
            nodeChanged(this);
        }
        return node;
    }
    
    /**
     * Get array of list elements with specified type
     */
    public <T extends Object> T[] getElementsByType(Class<T> type) {
        ArrayList<T> array = new ArrayList<>();
        // isAssignableFrom also accepts subclasses; e.g. elements A, B, A with type A give a
        // two-element A[] in list order.
        for (CommonNode item : list) if (type.isAssignableFrom(item.getClass())) array.add((T) item);
        // Array.newInstance creates an array of the real runtime type, so the unchecked cast
        // holds.
        T[] a = (T[]) Array.newInstance(type, array.size());
        array.toArray(a);
        return a;
    }

    /**
     * Get list length
     */
    public int length() {
        return list.size();
    }

    public int size() {
        return list.size();
    }

    /**
     * Get element with the specified index
     */
    public CommonNode get(int index) {
        return list.get(index);
    }

    @Override
    public JSONObject toJSON() throws JSONException {
        JSONObject obj = super.toJSON();
        JSONArray arr = new JSONArray();
        // The array is put into obj before it is filled; obj keeps the same array object, so later
        // puts show up in the output.
        obj.put(KEY_LIST, arr);        
        for (CommonNode item : list)  arr.put(item.toJSON());
        if (elementType != null) obj.put(KEY_ELEM_TYPE, elementType);
        return obj;
    }
    
    @Override
    public String getChildCardType(CommonNode child) {
        return MetaInfo.classToType(child.getClass());
    }
    
    @Override
    public void getAvailableCommands(AvailableCommands cmds) {
        super.getAvailableCommands(cmds);
        cmds.canAdd = true;
    }

    @Override
    public <T> void collectNodesOfType(Class<T> cls, Collection<T> col) {
        super.collectNodesOfType(cls, col);
        int n = length();
        // Walks by index with get, so each element adds its own matches after the superclass has
        // added its matches.
        for (int i = 0; i < n; ++i) get(i).collectNodesOfType(cls, col);
    }
    
    @Override
    public void cmdAdd() {
        long d0 = System.currentTimeMillis();
        Bundle extra = new Bundle();
        extra.putString( "title", "Select Type");
        extra.putString("what", "type");
        // This local list shadows the field, which is why the field is written as this.list below.
        ArrayList<String> list = makeTypeListForAdd();
        if (list == null || list.size() == 0) return; 
        int n = list.size();
        if (n == 0) return;
        else if (n == 1) {
            getAppViewer().execute(new AddListItem(this, list.get(0), this.list.size()));
        }
        else {
            String[] array = new String[n];
            list.toArray(array);
            extra.putStringArray("list", array);
            // The time is measured before the dialog opens and logged after.
            long d1 = System.currentTimeMillis() - d0;            
            getAppViewer().openSelectDialog(this, "pickType", extra);
            Log.i("List.cmdAdd", "cmdAdd time=" + d1);
        }
    }

    /**
     * Collects allowed element classes, expands them through MetaInfo, and returns their type
     * names sorted; returns null when none remain, reporting an error unless the parent is a
     * Comment.
     */
    protected ArrayList<String> makeTypeListForAdd() {
        ArrayList<String> list = new ArrayList<>();
        Set<Class<?>> types = new HashSet<>();
        getElementTypes(types);
        MetaInfo.expand(types, true, true, true);
        if (types.size() == 0) {
            ParentNode parent = getParentObject();
            if (!(parent instanceof Comment)) {
                String parentClsName = parent != null ? parent.getClass().getName() : null;
                Stats.reportError(new Error("No types for the list, class=" + 
                    getClass().toString() + 
                    ", elementType=" + elementType + 
                    ", parent=" + parentClsName + ", field=" + getFieldName()));
            }
            return null;
        }
        for (Class<?> type : types) list.add(MetaInfo.classToType(type));
        // String.compareTo sorts case-sensitively, so uppercase names come before lowercase ones.
        list.sort(new Comparator<String>() {

                @Override
                public int compare(String p1, String p2) {
                    return p1.compareTo(p2);
                }
            });
        return list;
    }
        
    /**
     * Adds classes from both elementType and the element type declared for the field holding this
     * list; the Set merges a type named by both, and an empty declared type is ignored.
     */
    protected void getElementTypes(Set<Class<?>> types) {
        if (elementType != null) types.add(MetaInfo.typeToClass( elementType));
        Field field = getField();
        if (field != null) {
            String ltype = MetaInfo.elementType(field);
            if (ltype != null && ltype.length() != 0) types.add(MetaInfo.typeToClass(ltype) );
        }
    }
    
    @Override
    public void onSelectDialogResult(String action, String result, Bundle extra) {
        // The result is the chosen type name, added at the end of the list.
        if ("pickType".equals(action)) {
            getAppViewer().execute(new AddListItem(this, result, list.size()));
        }
        else super.onSelectDialogResult(action, result, extra);
    }
    
    /**
     * Creates the node through CommonNode.create, inserts it at index and selects it in the
     * viewer.
     */
    public void doAddItem( String type, int index) {
        Class chld = MetaInfo.typeToClass(type);
        CommonNode item = CommonNode.create(chld, null, getOwner());
        insert(index, item);
        getAppViewer().selectNode(item);
    }
    
    public void doInsertItem(CommonNode item, int index) {
        insert(index, item);
        item.setParent(this);
        getAppViewer().selectNode(item);
    }
    
    public interface Visitor {
        /**
         * Returning true stops visitItems.
         */
        boolean visit(CommonNode item, List list, int index);
    }
    
    public void visitItems(Visitor visitor) {
        // n is read once, so a visitor must not shorten the list during the walk.
        int n = length();
        for (int i = 0; i < n; ++i) {
            if (visitor.visit(list.get(i), this, i)) return;
        }
    }
    
    public void doRemoveItem(int index) {
        CommonNode item = list.get(index);
        CommonNode selected = getAppViewer().getSelectedNode();
        // Selection moves before removal when the selected node is the item or inside it: to the
        // previous element, or to the item's parent object when index is 0, e.g. removing selected
        // index 2 selects index 1.
        if (selected == item || item.isAscendantOf(selected)) {
            CommonNode itemToSelect = index == 0 ? 
                item.getParentObject() : list.get(index - 1);
            getAppViewer().selectNode(itemToSelect);
        }    
        remove(index);
    }



    /**
     * Children can be edited and removed but not retyped, picked or replaced; they are never
     * hidden or read-only and have no card name.
     */
    @Override
    public boolean canChangeChildType(CommonNode list) {
        return false;
    }

    @Override
    public boolean canEditChild(CommonNode list) {
        return true;
    }

    @Override
    public boolean canPickChild(CommonNode child) {
        return false;
    }


    @Override
    public void changeChild(CommonNode child) {
    }

    @Override
    public boolean canRemoveChild(CommonNode child) {
        return true;
    }

    @Override
    public void removeChild(CommonNode child) {
        // Removal goes through a RemoveListItem op; a child that is not in the list is ignored.
        int i = list.indexOf(child);
        if (i >= 0) {
            getAppViewer().execute(new RemoveListItem(this, i));
        }
    }

    @Override
    public String getChildCardName(CommonNode child) {
        return null;
    }

    @Override
    public String getChildWhenEmpty(CommonNode child) {
        return "(empty)";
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
    public boolean canPasteAddChild(CommonNode child, CommonNode item) {
        return canPasteAdd(item);
    }

    @Override
    public void pasteAddChild(CommonNode child, CommonNode item) {
        // The pasted item goes at the child's index, before it; if the child is not found it goes
        // at index 0.
        int i = list.indexOf(child);
        if (i < 0) i = 0;
        getAppViewer().execute(new AddListItemValue(this, item, i));
    }


    public boolean canReplaceChild(CommonNode child, CommonNode newChild) {
        return false;
    }

    public void replaceChild(CommonNode child, CommonNode newChild) {
    }

    @Override
    public boolean canMoveUpChild(CommonNode child) {
        return list.indexOf(child) > 0;
    }

    @Override
    public boolean canMoveDownChild(CommonNode child) {
        // E.g. with size 3, index 1 gives 2 != 3 (true) and index 2 gives 3 == 3 (false).
        return (list.indexOf(child) + 1) != list.size();        
    }

    /**
     * Bounds are checked only by ArrayList; i equal to j leaves the order unchanged but still
     * notifies.
     */
    public void doSwap(int i, int j) {
        CommonNode item = list.get(i);
        list.set(i, list.get(j));
        list.set(j, item);
        nodeChanged(this);
    }

    public void moveUp(CommonNode child) {
        int i = list.indexOf(child);
        if (i <= 0) return;
        getAppViewer().execute(new SwapListItems(this, i, i - 1));
    }

    public void moveDown(CommonNode child) {
        int i = list.indexOf(child);
        // Does nothing for a child not in the list or already last.
        if (i < 0 || i == list.size() - 1) return;
        getAppViewer().execute(new SwapListItems(this, i, i + 1));
    }

    public void pickChild(CommonNode child) {
        // Paired with canPickChild returning false.
        throw new Error("Not supported");
    }

    @Override
    public boolean canPasteAdd(CommonNode item) {
        Set<Class<?>> types = new HashSet<>();
        getElementTypes(types);
        for (Class type: types) {
            if (type.isAssignableFrom(item.getClass())) return true;
        }
        ParentNode parent = getParentObject();
        return parent != null && parent.canPasteAddChild(this, item);
    }

    @Override
    public void pasteAdd(CommonNode item) {
        // Pasting onto the list itself inserts at the front.
        getAppViewer().execute(new AddListItemValue(this, item, 0));
    }

    @Override
    public String getHelpForChild(CommonNode child) {
        return child.getHelpId();
    }

    /**
     * Builds the same shape that initFromJSON reads, tagged with _type List; a null array becomes
     * empty, and a JSONException is rethrown as Error.
     */
    public static JSONObject makeJsonValue(String elementType, JSONArray list) {       
            try {
                JSONObject obj = new JSONObject();
                obj.put("_type", "List");
                obj.put(KEY_LIST, list == null ? new JSONArray() : list);
                if (elementType != null) obj.put(KEY_ELEM_TYPE, elementType);
                return obj;
            }
            catch (JSONException e) {
                throw new Error(e);
            }
    }
}
