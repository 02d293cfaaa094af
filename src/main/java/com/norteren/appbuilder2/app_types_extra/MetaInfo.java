/*
 * A static facade over the application's MetaData, plus readers for the AClass and AField
 * annotations on node classes and their fields. Lookups by type name or field name go through
 * MetaData, and each overload that takes a class and a field name resolves a Field first and then
 * reads its annotation. getField and typeToClass raise errors instead of returning null, while
 * several annotation readers turn an empty string into null. expand and listAssignableFrom build
 * class sets from the classes MetaData reports.
 */
package com.norteren.appbuilder2.app_types_extra;

import com.norteren.appbuilder2.AppBuilder;
import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.abgen.AttrInfo;
import com.norteren.appbuilder2.abgen.FI;
import com.norteren.appbuilder2.abgen.MetaData;
import com.norteren.appbuilder2.app_types.AppObject;
import com.norteren.appbuilder2.app_types.CommonNode;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class MetaInfo {
  /**
   * Captured once at class initialization, so every method shares this one metadata instance.
   */
  private static MetaData meta = AppBuilder.getMetaData();

  public static Collection<String> getAllTypes() {
    return meta.allTypes();
  }

  public static Set<Class> getAllClasses() {
    return meta.allClasses();
  }

  /**
   * Turns a missing entry into NoSuchFieldError with a message such as "Foo.bar", so callers never
   * receive null here.
   */
  public static Field getField(Class<?> cls,
                               String name) {
    FI fi = meta.getField(cls, name);
    if (fi == null)
      throw new NoSuchFieldError(cls.getName() + "." + name);
    return fi.field;
  }

  public static String classToType(Class<?> cls) {
    return meta.toType(cls);
  }

  /**
   * Throws Error instead of returning null; call hasType first when the type name may be unknown.
   */
  public static Class<? extends CommonNode> typeToClass(String type) {
    Class cls = meta.toClass(type);
    if (cls == null)
      throw new Error("No class for type: " + type);
    return cls;
  }

  public static boolean hasType(String type) {
    return meta.toClass(type) != null;
  }

  /**
   * Resolves through getField, so an unknown field name throws NoSuchFieldError rather than
   * yielding null; every class-plus-name overload below behaves the same way.
   */
  public static AField getAField(Class<? extends CommonNode> cls, String name) {
    return getField(cls, name).getAnnotation(AField.class);
  }

  /**
   * A class without an AClass annotation gets an empty detail, not null.
   */
  public static String detail(Class<?> cls) {
    AClass a = cls.getAnnotation(AClass.class);
    if (a == null)
      return "";
    return a.detail();
  }

  /**
   * A class without an AClass annotation counts as visible.
   */
  public static boolean isHidden(Class<? extends CommonNode> cls) {
    AClass a = cls.getAnnotation(AClass.class);
    if (a == null)
      return false;
    return a.hidden();
  }

  public static String detail(Class<? extends CommonNode> cls,
                              String fieldName) {
    return detail(getField(cls, fieldName));
  }

  /**
   * Requires the field to carry an AField annotation; every Field-based reader below has the same
   * precondition.
   */
  public static String detail(Field field) {
    return field.getAnnotation(AField.class).detail();
  }

  public static boolean canAddField(Class<? extends CommonNode> cls,
                                    String fieldName) {
    return canAddField(getField(cls, fieldName));
  }

  /**
   * A field can be added only if it is not the value field, is displayed, and its annotation
   * allows adding.
   */
  public static boolean canAddField(Field field) {
    AField afield = field.getAnnotation(AField.class);
    return !afield.valueField() && !afield.doNotDisplay() && afield.canAdd();
  }

  /**
   * An empty elemType means no declared element type and is reported as null.
   */
  public static String elementType(Field field) {
    String type = field.getAnnotation(AField.class).elemType();
    return type.length() == 0 ? null : type;
  }

  public static Iterator<String> getFieldNames(Class<? extends CommonNode> cls) {
    return meta.getFieldNames(cls);
  }

  public static Iterator<Field> getFields(Class<? extends CommonNode> cls) {
    return meta.getFields(cls);
  }

  public static Iterator<Field> getSortedFields(Class<? extends CommonNode> cls) {
    return meta.getSortedFields(cls);
  }

  /**
   * Adds the subclasses MetaData reports for each class in place, then optionally removes abstract
   * classes and interfaces, hidden classes and obsolete classes. Subclasses are gathered in one
   * pass over the original set, so whether deeper descendants appear depends on what getSubclasses
   * returns. Example: {A}, with reported subclasses {B, C} and A and B abstract, becomes {C} when
   * mustBeNoAbstract is set.
   */
  public static <C extends Class> void expand(Set<C> classes, boolean mustBeNoAbstract,
                            boolean mustBeNoHidden, boolean mustBeNoObsolete) {
    // Subclasses are collected separately because adding to classes while iterating over it would
    // throw ConcurrentModificationException.
    Set<C> subclasses = new HashSet<>();
    for (Class<?> cls : classes) {
      Set subs = meta.getSubclasses(cls);
      if (subs != null)
        subclasses.addAll(subs);
    }
    classes.addAll(subclasses);
    if (mustBeNoAbstract) {
      // Removals are gathered first and applied after the loop, for the same reason.
      Set<Class<?>> toRemove = new HashSet<>();
      for (Class<?> cls : classes) {
        if (Modifier.isAbstract(cls.getModifiers()) ||
                Modifier.isInterface(cls.getModifiers()))
          toRemove.add(cls);
      }
      classes.removeAll(toRemove);
    }
    if (mustBeNoHidden) {
      Set<Class<?>> toRemove = new HashSet<>();
      for (Class<?> cls : classes) {
        AClass a = cls.getAnnotation(AClass.class);
        // A class without AClass is never treated as hidden or obsolete.
        if (a == null)
          continue;
        if (a.hidden())
          toRemove.add(cls);
      }
      classes.removeAll(toRemove);
    }
    if (mustBeNoObsolete) {
      Set<Class<?>> toRemove = new HashSet<>();
      for (Class<?> cls : classes) {
        AClass a = cls.getAnnotation(AClass.class);
        if (a == null)
          continue;
        if (a.isObsolete())
          toRemove.add(cls);
      }
      classes.removeAll(toRemove);
    }
  }

  /**
   * Scans every class MetaData knows for subtypes of cls, excluding cls itself, and applies no
   * abstract, hidden or obsolete filtering.
   */
  public static Set<Class> listAssignableFrom(Class cls) {
    Set<Class> classes = new HashSet<>();
    for (Class<? extends CommonNode> c1 : meta.allClasses()) {
      if (c1 == cls)
        continue;
      if (cls.isAssignableFrom(c1))
        classes.add(c1);
    }
    return classes;
  }

  public static Class<? extends CommonNode>
  getInitClass(Class<? extends CommonNode> cls, String fieldName) {
    return getInitClass(getField(cls, fieldName));
  }

  /**
   * An explicit initClass type name is used first. Otherwise a concrete field type is returned as
   * is. An abstract field type falls back to its AClass initType, and without one the method
   * throws Error naming the field and its declaring class. Interfaces report as abstract too, so
   * they take the same path.
   */
  public static Class<? extends CommonNode> getInitClass(Field f) {
    AField a = f.getAnnotation(AField.class);
    String ic = a.initClass();
    if (ic.length() != 0)
      return MetaInfo.typeToClass(ic);
    Class<?> fc = f.getType();
    if (Modifier.isAbstract(fc.getModifiers())) {
      AClass ai = fc.getAnnotation(AClass.class);
      if (ai != null) {
        String it = ai.initType();
        if (it.length() != 0)
          return MetaInfo.typeToClass(it);
      }
      throw new Error(
              "Need initClass for field '" + f.getName() + "' in " +
                      f.getDeclaringClass().getName());
    }
    return (Class<? extends CommonNode>) fc;
  }

  public static String getInitValue(Class<? extends CommonNode> cls,
                                    String fieldName) {
    return getInitValue(getField(cls, fieldName));
  }

  /**
   * An empty init string is reported as null, meaning no initial value.
   */
  public static String getInitValue(Field f) {
    AField a = f.getAnnotation(AField.class);
    String iv = a.init();
    return iv.length() == 0 ? null : iv;
  }

  /**
   * A class without AClass defaults to api 1.
   */
  public static int api(Class cls) {
    AClass a = (AClass) cls.getAnnotation(AClass.class);
    if (a != null)
      return a.api();
    return 1;
  }

  /**
   * The field is still resolved first, so an unknown name throws before the default of 1 can
   * apply; the null check only covers a field that lacks AField.
   */
  public static int api(Class cls, String fieldName) {
    AField a = getAField(cls, fieldName);
    if (a != null)
      return a.api();
    return 1;
  }

  public static String apiClass(Class cls) {
    AClass a = (AClass) cls.getAnnotation(AClass.class);
    if (a != null)
      return a.apiClass();
    return null;
  }


  public static boolean isMustHave(Field f) {
    AField a = f.getAnnotation(AField.class);
    return a.mustHave();
  }

  public static boolean isShownAsChild(Field f) {
    AField a = f.getAnnotation(AField.class);
    return !a.doNotDisplay() && !a.valueField();
  }

  public static boolean showType(Field field) {
    return field.getAnnotation(AField.class).showType();
  }

  /**
   * Only the exact string "false" disables editing; an empty or any other value counts as
   * editable.
   */
  public static boolean canEdit(Field field) {
    return !"false".equals(field.getAnnotation(AField.class).canEdit());
  }

  public static boolean readOnly(Field field) {
    return field.getAnnotation(AField.class).readOnly();
  }

  public static boolean doNotDisplay(Field field) {
    return field.getAnnotation(AField.class).doNotDisplay();
  }

  public static int order(Field field) {
    return field.getAnnotation(AField.class).order();
  }

  public static String whenEmpty(Field field) {
    return field.getAnnotation(AField.class).whenEmpty();
  }

  public static String group(Field field) {
    String group = field.getAnnotation(AField.class).group();
    return group.length() == 0 ? null : group;
  }

  /**
   * A field is pickable when either pick or values is non-empty.
   */
  public static boolean canPick(Field field) {
    AField annotation = field.getAnnotation(AField.class);
    return annotation.pick().length() != 0 || annotation.values().length() != 0;
  }

  public static String pick(Field field) {
    return field.getAnnotation(AField.class).pick();
  }

  public static String values(Field field) {
    return field.getAnnotation(AField.class).values();
  }

  /**
   * Joins the types array with single spaces, so {"A","B"} gives "A B" and an empty array gives an
   * empty string.
   */
  public static String types(Field field) {
    return String.join(" ", field.getAnnotation(AField.class).types());
  }

  public static String comment(Field field) {
    return field.getAnnotation(AField.class).comment();
  }

  public static String hint(Field field) {
    return field.getAnnotation(AField.class).hint();
  }


  /**
   * Returns null rather than throwing when MetaData reports no value field for the class.
   */
  public static Field findValueField(
          Class<? extends AppObject> cls) {
    FI fi = meta.getValueField(cls);
    if (fi == null)
      return null;
    return fi.field;
  }

  public static boolean isValidFieldName(Class<? extends CommonNode> cls,
                                         String fieldName) {
    return meta.hasField(cls, fieldName);
  }

  /**
   * Walks up the superclass chain with plain reflection instead of MetaData, so it finds a
   * declared field whether or not MetaData lists it. It makes the field accessible and returns
   * null once the chain ends.
   */
  public static Field findSpecialField(Class cls, String name) {
    while (cls != null) {
      try {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f;
      } catch (NoSuchFieldException e) {
        cls = cls.getSuperclass();
      }
    }
    return null;
  }

  public static Iterator<String> getAttrNames(Class cls) {
    return meta.getAttrNames(cls);
  }

  /**
   * Null when MetaData has no info for this attribute on the class.
   */
  public static String getAttrGroup(String attrName,
                                    Class cls) {
    AttrInfo info = meta.getAttrInfo(attrName, cls);
    if (info == null)
      return null;
    return info.group();
  }

  public static boolean isAttribute(String attrName) {
    return meta.isAttribute(attrName);
  }

  public static AttrInfo getAttrInfo(String attrName) {
    return meta.getAttrInfo(attrName);
  }

  public static AttrInfo getAttrInfo(String attrName, Class cls) {
    return meta.getAttrInfo(attrName, cls);
  }

  public static boolean isValidAttribute(Class cls, String attrName) {
    return meta.isValidAttribute(cls, attrName);
  }

  /**
   * Looks the attribute up by name alone, without a class; an unknown attribute gives null.
   */
  public static Class getAttrType(String attrName) {
    AttrInfo info = meta.getAttrInfo(attrName);
    return info != null ? info.type() : null;
  }
}
