/*
 * Answers MetaData queries from static tables that the static initializer fills once, when the
 * class loads, and that nothing changes afterwards. The per-class field tables come from
 * addFields, which reads the unlocked set, so unlockFields must run for a class before its
 * addFields. Attribute queries walk a class's superclass chain through declaredAttrs. The global
 * attrs map is the fallback and the source of every name.
 */
package com.norteren.appbuilder2.app_types_extra;

import com.norteren.appbuilder2.abgen.AttrInfo;
import com.norteren.appbuilder2.abgen.FI;
import com.norteren.appbuilder2.abgen.MetaData;

import java.lang.reflect.Field;
import java.util.*;

/**
 * The type catalogue, written by abgen.MetaGenerator from its /Meta.java template: one init
 * method per model class fills the static tables below when the class loads. Attributes are known
 * globally by name; a class offers those listed under it or under one of its superclasses.
 */
public class Meta implements MetaData {

    private static final Map<Class,String> classToType = new HashMap<>();
    private static final Map<String,Class> typeToClass = new HashMap<>();
    private static final Map<Class,Set<Class>> subclasses = new HashMap<>();
    private static final Map<Class,FI> valueFields = new HashMap<>();
    private static final Map<Class,List<Field>> sortedFields = new HashMap<>();
    private static final Map<Class,Map<String,FI>> fieldsByName = new HashMap<>();
    /**
     * Read only inside addFields, so unlocking a class after its fields were added has no effect.
     */
    private static final Set<Class> unlocked = new HashSet<>();
    private static final Map<Class,Map<String,AttrInfo>> declaredAttrs = new HashMap<>();
    /**
     * A TreeMap, so getAllAttrNames yields the names in sorted order.
     */
    private static final Map<String,AttrInfo> attrs = new TreeMap<>();

    static {
/*sinit*/
    }

/*minit*/

    /**
     * Marks the class's catalogued fields for reflective access; addFields opens them.
     */
    private static void unlockFields(Class c) {
        unlocked.add(c);
    }

    /**
     * Records the class's fields in (order, name) order; the fields of an unlocked class are made
     * accessible, since AppObject reads and writes its private fields through them.
     */
    private static void addFields(Class c, List<FI> sorted) {
        Map<String,FI> byName = new LinkedHashMap<>();
        List<Field> fields = new ArrayList<>();
        for (FI fi : sorted) {
            // The check depends only on c, so either every field of the class is opened or none
            // is.
            if (unlocked.contains(c))
                fi.field.setAccessible(true);
            // A repeated field name keeps its first position in byName but takes the later FI,
            // while the list keeps both fields.
            byName.put(fi.field.getName(), fi);
            fields.add(fi.field);
        }
        // Wrapped so the iterators handed out by getFields cannot remove catalogue entries.
        sortedFields.put(c, Collections.unmodifiableList(fields));
        fieldsByName.put(c, byName);
    }

    /**
     * The first class to list an attribute name supplies its global info.
     */
    private static void addAttr(Class c, AttrInfo info) {
        Map<String,AttrInfo> declared = declaredAttrs.get(c);
        if (declared == null) {
            declared = new TreeMap<>();
            declaredAttrs.put(c, declared);
        }
        // Listing a name twice under the same class keeps the later info for that class.
        declared.put(info.name(), info);
        // Only the first listing counts globally: if class A's init adds "x" before class B's,
        // getAttrInfo("x") returns A's info, whatever B says.
        if (!attrs.containsKey(info.name()))
            attrs.put(info.name(), info);
    }

    private static Iterator<Field> fieldIterator(Class c) {
        List<Field> fields = sortedFields.get(c);
        // A class with no recorded fields yields an empty iterator rather than null.
        return fields == null ? Collections.emptyIterator() : fields.iterator();
    }

    @Override
    public Set<Class<?>> getSubclasses(Class c) {
        Set subs = subclasses.get(c);
        // Unlike most lookups here, a class with no entry gives null, not an empty set, so callers
        // must check.
        return subs == null ? null : Collections.unmodifiableSet(subs);
    }

    @Override
    public FI getValueField(Class c) {
        return valueFields.get(c);
    }

    @Override
    public Iterator<Field> getFields(Class c) {
        // Same order as getSortedFields: the order of the list given to addFields.
        return fieldIterator(c);
    }

    @Override
    public Iterator<Field> getSortedFields(Class c) {
        return fieldIterator(c);
    }

    @Override
    public boolean hasField(Class c, String name) {
        // Looks only at fields recorded for exactly c; fields recorded under a superclass are not
        // searched.
        return getField(c, name) != null;
    }

    @Override
    public FI getField(Class<?> c, String fieldName) {
        Map<String,FI> byName = fieldsByName.get(c);
        return byName == null ? null : byName.get(fieldName);
    }

    @Override
    public boolean isValidAttribute(Class c, String name) {
        // Example: with B extends A and only A declaring "x", the loop checks B (no), then A
        // (yes), and returns true; the walk ends after Object.
        for (Class k = c; k != null; k = k.getSuperclass())
            if (declaresAttribute(k, name))
                return true;
        return false;
    }

    @Override
    public String toType(Class<?> c) {
        return classToType.get(c);
    }

    @Override
    public Class toClass(String type) {
        return typeToClass.get(type);
    }

    @Override
    public Set<Class> allClasses() {
        return Collections.unmodifiableSet(classToType.keySet());
    }

    @Override
    public boolean isAttribute(String attrName) {
        // True when any class lists the name, whichever it is.
        return attrs.containsKey(attrName);
    }

    /**
     * The info listed under the nearest class of elemType's superclass chain, else the global
     * info for the name (a Style may set any attribute).
     */
    @Override
    public AttrInfo getAttrInfo(String name, Class elemType) {
        // The nearest class wins: if A and its subclass B both list "x", a B element gets B's
        // info; a null elemType skips the loop.
        for (Class k = elemType; k != null; k = k.getSuperclass()) {
            Map<String,AttrInfo> declared = declaredAttrs.get(k);
            if (declared != null && declared.containsKey(name))
                return declared.get(name);
        }
        return attrs.get(name);
    }

    @Override
    public AttrInfo getAttrInfo(String name) {
        return attrs.get(name);
    }

    @Override
    public Iterator<String> getAllAttrNames() {
        return Collections.unmodifiableSet(attrs.keySet()).iterator();
    }

    @Override
    public Iterator<String> getAttrNames(Class c) {
        // The TreeSet sorts the names and merges those listed at several levels; it is a fresh
        // set, so the caller cannot alter the catalogue through it.
        Set<String> names = new TreeSet<>();
        for (Class k = c; k != null; k = k.getSuperclass()) {
            Map<String,AttrInfo> declared = declaredAttrs.get(k);
            if (declared != null)
                names.addAll(declared.keySet());
        }
        return names.iterator();
    }

    @Override
    public Iterator<String> getFieldNames(Class c) {
        Map<String,FI> byName = fieldsByName.get(c);
        // Names come in the order the fields were given to addFields.
        return byName == null ? Collections.emptyIterator()
                : Collections.unmodifiableSet(byName.keySet()).iterator();
    }

    /**
     * The canonical type names, without the old names kept as aliases.
     */
    @Override
    public Collection<String> allTypes() {
        // Copying into a TreeSet sorts the names and merges a name shared by two classes.
        return Collections.unmodifiableSet(new TreeSet<>(classToType.values()));
    }

    @Override
    public boolean declaresAttribute(Class type, String attr) {
        // Checks exactly this class; isValidAttribute adds the superclass walk.
        Map<String,AttrInfo> declared = declaredAttrs.get(type);
        return declared != null && declared.containsKey(attr);
    }
}
