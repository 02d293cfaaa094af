/*
 * Query contract over class metadata: it maps classes to type names and back, lists subclasses,
 * returns fields (plain, sorted, or the value field wrapped in FI), and looks up attribute
 * information by name, by type or per class.
 */
package com.norteren.appbuilder2.abgen;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public interface MetaData {

    public Set<Class<?>> getSubclasses(Class c);

    public FI getValueField(Class c);

    public Iterator<Field> getFields(Class c);

    public Iterator<Field> getSortedFields(Class c);

    public boolean hasField(Class c, String name);

    public FI getField(Class<?> c, String fieldName);

    public boolean isValidAttribute(Class c, String name);

    public String toType(Class<?> c);

    public Class toClass(String type);

    public Set<Class> allClasses();

    public boolean isAttribute(String attrName);

    public AttrInfo getAttrInfo(String type, Class elemType);

    public AttrInfo getAttrInfo(String name);

    public Iterator<String> getAllAttrNames();

    public Iterator<String> getAttrNames(Class c);

    public Iterator<String> getFieldNames(Class c);

    public Collection<String> allTypes();

    boolean declaresAttribute(Class type, String attr);

}
