/*
 * Gives app objects a second kind of child, attribute values keyed by attribute name, next to the
 * ordinary annotated fields handled by AppObject. Every override follows one pattern: if MetaInfo
 * says the name is an attribute, or the child carries an attribute name, it acts on attrValues;
 * otherwise it defers to the superclass. Attribute nodes come in through initField (loading),
 * actualSetField (editing) or makeFieldInitValue (new defaults). They go out through getChildren,
 * toJSON and the tree walks. Each stored node gets its attribute name and this object as parent,
 * and the rest of the code relies on that to tell attribute children apart.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.android.tree.TreeNode;
import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AttrInfo;
import com.norteren.appbuilder2.app_types_extra.MetaInfo;
import com.norteren.appbuilder2.app_types_extra.NodeVisitor;
import com.norteren.appbuilder2.ui.app.ops.RemoveField;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** AObject that has attributes and Attr(Base) fields. */
@AClass(hidden = true)
public abstract class AttrFieldsObject extends AppObject
{
    /**
     * Maps an abstract or interface attribute type to the concrete class getInitClass creates for
     * it, e.g. ColorAttributeSource to Color.
     */
    private static Map<Class,Class> initClasses = new HashMap<Class,Class>();
    static
    {
        initClasses.put(ColorAttributeSource.class,Color.class);
        initClasses.put(DrawableAttributeSource.class,DrawableReference.class);
        initClasses.put(DrawableOrColorAttributeSource.class,DrawableReference.class);
        initClasses.put(DimensionSource.class,Dimension.class);
        initClasses.put(StyleSource.class,StyleReference.class);
        initClasses.put(MenuSource.class,Menu.class);
        initClasses.put(StringAttributeSource.class, StringValue.class);
    }
    
    /**
     * Attribute name to value node; only set attributes are present, and an unset attribute has no
     * key rather than a null value.
     */
    private Map<String,CommonNode> attrValues = new HashMap<String,CommonNode>();
    
    /**
     * Returns true to report that an attribute was taken here, so the superclass does not try to
     * treat it as a field.
     */
    @Override protected boolean initField(String fieldName, Object value)
    {
        if (MetaInfo.isAttribute(fieldName))
        {
            Class<? extends CommonNode> attrClass = MetaInfo.getAttrType(fieldName);
            // The stored JSON or raw value is converted to the node class MetaInfo registers for
            // this attribute name.
            CommonNode attr = convertValue(value, attrClass);
            attrValues.put(fieldName, attr);
            attr.setAttrName(fieldName);
            attr.setParent(this);
            return true;
        }
        else return super.initField(fieldName, value);
    }
    
    /**
     * A null value unsets the attribute by removing its key; nodeChanged runs on both set and
     * remove.
     */
    @Override protected void actualSetField(String fieldName, CommonNode value)
    {
        if (MetaInfo.isAttribute(fieldName))
        {
            if (value == null)
                attrValues.remove(fieldName);
            else
            {
                // The attribute name is stamped on the node, and the getAttrName checks below use
                // it to route the child back to this class.
                value.setAttrName(fieldName);
                attrValues.put(fieldName, value);
                value.setParent(this);
            }
            nodeChanged(this);
        }
        else
            super.actualSetField(fieldName, value);
    }
    
    @Override public boolean isChildHidden(CommonNode child)
    {
        // Attribute children are never hidden; containsValue scans the whole map.
        if (attrValues.containsValue(child)) return false;
        else return super.isChildHidden(child);
    }
    
    @Override protected boolean isValidFieldName(String fieldName)
    {
        if (MetaInfo.isValidAttribute(getClass(), fieldName)) return true;
        else return super.isValidFieldName(fieldName);
    }
    
    /**
     * Searches the field tree first, then each attribute subtree in map order, and returns the
     * first match or null.
     */
    @Override public CommonNode findNodeById(int id)
    {
        CommonNode node = super.findNodeById(id);
        if (node != null) return node;
        for (CommonNode value : attrValues.values())
        {
            node = value.findNodeById(id);
            if (node != null) return node;
        }
        return null;
    }
    
    @Override protected Class<? extends CommonNode> getFieldClass(String fieldName)
    {
        if (MetaInfo.isAttribute(fieldName))
            return MetaInfo.getAttrType(fieldName);
        else
            return super.getFieldClass(fieldName);
    }
    
    /**
     * An attribute that is not set returns null here instead of falling through to the field
     * lookup.
     */
    @Override public CommonNode getFieldValue(String fieldName)
    {
        CommonNode value = attrValues.get(fieldName);
        if (value != null)
            return value;
        else if (MetaInfo.isAttribute(fieldName))
            return null;
        else
            return super.getFieldValue(fieldName);
    }
    
    @Override public String getChildWhenEmpty(CommonNode child)
    {
        // Attribute children always show the "(empty)" label when empty.
        if (child.getAttrName() != null)
            return "(empty)";
        else
            return super.getChildWhenEmpty(child);
    }
    
    @Override public <T> void enumerateFieldValues(Collection<T> values, Class<T> valueClass)
    {
        super.enumerateFieldValues(values, valueClass);
        for (CommonNode node : attrValues.values())
            node.enumerate(values, valueClass);
    }
    
    
    /**
     * Sort key for getChildren: attribute children all share 2000; field children use their
     * field's MetaInfo order.
     */
    private int getOrder(TreeNode node)
    {
        CommonNode cn = (CommonNode) node;
        String attrName = cn.getAttrName();
        if (attrName != null)
            return 2000;
        else
            return MetaInfo.order(cn.getField());
    }
    
    /**
     * Builds the display list: field children, with comment and invalidFields pushed to the front,
     * then all attribute nodes, then a sort by getOrder.
     */
    @Override public java.util.List<TreeNode> getChildren()
    {
        java.util.List<TreeNode> children = new ArrayList<TreeNode>();
        for (TreeNode node : super.getChildren())
        {
            CommonNode cn = (CommonNode) node;
            String fieldName = cn.getFieldName();
            if ("comment".equals(fieldName))
                children.add(0, cn);
            else if ("invalidFields".equals(fieldName))
                children.add(0, cn);
            else
                children.add(cn);
        }
        
        // Keys are copied to an array first; their order is HashMap iteration order, which is not
        // defined, so attributes tie at 2000 in no fixed order.
        int n = attrValues.size();
        String[] keys = new String[n];
        attrValues.keySet().toArray(keys);
        for (int i = 0; i < n; i++)
        {
            String key = keys[i];
            children.add(attrValues.get(key));
        }
        
        // List.sort is stable, so children with equal order keep the order they were added in;
        // attributes end up after any field ordered below 2000.
        children.sort(new Comparator<TreeNode>()
        {
            @Override public int compare(TreeNode n1, TreeNode n2)
            {
                int order1 = getOrder(n1);
                int order2 = getOrder(n2);
                return order1 < order2 ? -1 : order1 > order2 ? 1 : 0;
            }
        });
        
        return children;
    }
    
    @Override public boolean hasChildren() { return super.hasChildren() || (attrValues.size() != 0); }
    
    @Override public String getChildCardName(CommonNode child)
    {
        String attrName = child.getAttrName();
        if (attrName != null)
            return attrName;
        else
            return super.getChildCardName(child);
    }
    
    @Override public String getChildCardType(CommonNode child)
    {
        if (child.getAttrName() != null)
        {
            Class attrClass = child.getClass();
            return MetaInfo.classToType(attrClass);
        }
        else
        {
            return super.getChildCardType(child);
        }
    }
    
    /**
     * Attribute children can always be removed, edited and have their type changed, but never be
     * picked.
     */
    @Override public boolean canRemoveChild(CommonNode child)
    {
        if (child.getAttrName() != null)
            return true;
        else
            return super.canRemoveChild(child);
    }
    
    @Override public boolean canEditChild(CommonNode child)
    {
        if (child.getAttrName() != null)
            return true;
        else
            return super.canEditChild(child);
    }
    
    @Override public boolean canChangeChildType(CommonNode child)
    {
        if (child.getAttrName() != null)
            return true;
        else
            return super.canChangeChildType(child);
    }
    
    @Override public boolean canPickChild(CommonNode child)
    {
        if (child.getAttrName() != null)
            return false;
        else
            return super.canPickChild(child);
    }
    
    /**
     * An attribute is removed by running a RemoveField operation through the app viewer instead of
     * editing attrValues directly.
     */
    @Override public void removeChild(CommonNode child)
    {
        String attrName = child.getAttrName();
        if (attrName != null)
        {
            RemoveField op = new RemoveField(this, attrName);
            getAppViewer().execute(op);
        }
        else
            super.removeChild(child);
    }
    
    private Class<? extends CommonNode> getAttrClass(String attrName)
    {
        return MetaInfo.getAttrType(attrName);
    }
    
    /**
     * New attribute values are built from the AttrInfo declared for this class, using the concrete
     * class from getInitClass and the declared initial value.
     */
    @Override public CommonNode makeFieldInitValue(String fieldName)
    {
        if (MetaInfo.isAttribute(fieldName))
        {
            AttrInfo ainfo = MetaInfo.getAttrInfo(fieldName, getClass());
            Class<? extends CommonNode> initClass = getInitClass(ainfo);
            return CommonNode.create(initClass, ainfo.initValue(), getOwner());
        }
        else
            return super.makeFieldInitValue(fieldName);
    }
    
    /**
     * Attributes are written as top-level keys next to the superclass fields; if a key is already
     * present, put replaces it.
     */
    @Override public JSONObject toJSON() throws JSONException
    {
        JSONObject json = super.toJSON();
        for (String key : attrValues.keySet())
            json.put(key, attrValues.get(key).toJSON());
        return json;
    }
    
    public Iterator<String> getAttributes() { return attrValues.keySet().iterator(); }
    
    public CommonNode getAttributeValue(String key) { return attrValues.get(key); }
    
    /**
     * A replacement is allowed only if the new node's class is assignable to the type MetaInfo
     * registers for the name.
     */
    @Override public boolean canReplaceChild(CommonNode snode, CommonNode tnode)
    {
        if (snode.getAttrName() != null)
        {
            String aname = snode.getFieldName();
            Class<? extends CommonNode> aclass = getAttrClass(aname);
            Class<? extends CommonNode> tclass = tnode.getClass();
            return aclass.isAssignableFrom(tclass);
        }
        else
            return super.canReplaceChild(snode, tnode);
    }
    
    
    @Override protected void renumber()
    {
        super.renumber();
        for (CommonNode node: attrValues.values())
            node.renumber();
    }
    
    /**
     * Stops at the first subtree whose visit returns true and passes that true up.
     */
    @Override public boolean visitRecursive(NodeVisitor visitor)
    {
        if (super.visitRecursive(visitor)) return true;
        for (CommonNode node: attrValues.values())
            if (node.visitRecursive(visitor)) return true;
        return false;
    }
    
    @Override public <T> void collectNodesOfType(Class<T> klass, Collection<T> result)
    {
        super.collectNodesOfType(klass, result);
        for (CommonNode node: attrValues.values())
            if (node != null)
                node.collectNodesOfType(klass, result);
    }
    
    
    /**
     * Resolves the class to create: the declared type, replaced by initClass if one is named, then
     * mapped through initClasses. An abstract class or interface with no mapping throws an Error
     * that names the attribute. Example: type DimensionSource with no initClass gives Dimension.
     */
    public static Class<? extends CommonNode> getInitClass(AttrInfo ainfo)
    {
        Class initClass = ainfo.type();
        String klassName = ainfo.initClass();
        if (klassName != null)
            initClass = MetaInfo.typeToClass(klassName);
        if (initClasses.containsKey(initClass))
            initClass = initClasses.get(initClass);
        else
        {
            int mods = initClass.getModifiers();
            if (Modifier.isInterface(mods)
                 || Modifier.isAbstract(mods))
                throw new Error("The type is either abstract or interface,"
                        + " and no initClass provided for attribute: "
                        + ainfo.name());
        }
        return initClass;
    }

}
