/*
 * Keeps a static registry of metadata for app object classes, keyed by Java class name.
 * builder(clazz) creates and registers an entry and adds it to its parent's subclass set, so a
 * parent must be registered before its children. Builder.field records declared fields, and
 * build() runs init. Init first initializes the superclass if needed, then merges inherited fields
 * into fields and fieldNames. Static helpers convert between Java class names and dotted
 * JavaScript-style names, look classes up by those names, and expand class sets with every
 * registered subclass.
 */
package com.norteren.appbuilder2.easyapp;

import android.util.Log;

import com.norteren.appbuilder2.app_types.AppObject;
import com.norteren.utils.LinkedSet;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ClassInfo {
    public final static String COMMON_PREFIX = "com.norteren.appbuilder2.app_types.";
    /**
     * The prefix without its trailing dot, i.e. "com.norteren.appbuilder2.app_types".
     */
    public final static String COMMON_PACKAGE = COMMON_PREFIX.substring(0, COMMON_PREFIX.length() - 1);
    public final static String JAVA_CLASS_PACKAGE = AppObject.class.getPackage().getName();
    /**
     * Keyed by clazz.getName(); registering the same class twice replaces the earlier entry.
     */
    private final static Map<String, ClassInfo> nameToClassInfo = new HashMap<>();
    public final Class<?> javaClass;
    public final String name; // javascript class name
    private String detail;
    private boolean initDone;
    private final Map<String, FieldInfo> declaredFields = new HashMap<>();
    private final ArrayList<String> declaredFieldNames = new ArrayList<>();
    private final Map<String, FieldInfo> fields = new HashMap<>(); // inherited + declared
    private final ArrayList<String> fieldNames = new ArrayList<String>();
    private LinkedSet<ClassInfo> subClasses = new LinkedSet<>();
        // direct sub-classes
    private boolean isAbstract;

    private ClassInfo(Class<?> clazz)
    {
        this.javaClass = clazz;
        name = toJavascriptName(clazz);
        // Registering in the constructor makes get work as soon as builder returns, before build
        // is called.
        nameToClassInfo.put(clazz.getName(), this);
        if(!AppObject.class.equals(clazz)) {
            // AppObject is the root; any other class needs its superclass already registered, or
            // get throws Error.
            ClassInfo parentClassInfo = get(clazz.getSuperclass());
            subClasses.setLink(parentClassInfo.subClasses);
            parentClassInfo.subClasses.add(this);
        }
        if(Modifier.isAbstract(clazz.getModifiers()))
            isAbstract = true;
    }

    /**
     * Every component except the last is turned from CamelCase into a lower-case package part. For
     * example, "MyPack.Foo" gives "m", "y", "_p", "ack", so the result is JAVA_CLASS_PACKAGE +
     * ".my_pack.Foo", while "App" alone gives JAVA_CLASS_PACKAGE + ".App".
     */
    public static String toJavaClassName(String javaScriptClassName)
    {
        String[] components = javaScriptClassName.split("\\.");
        StringBuffer sb = new StringBuffer(JAVA_CLASS_PACKAGE + ".");
        for(int i = 0; i < components.length - 1; i++)
        {
            String comp = components[i];
            int len = comp.length();
            sb.append(Character.toLowerCase(comp.charAt(0)));
            for(int j = 1; j < len; j++)
            {
                char c = comp.charAt(j);
                if(Character.isUpperCase(c))
                    sb.append("_").append(Character.toLowerCase(c));
                else
                    sb.append(c);
            }
            sb.append(".");
        }
        sb.append(components[components.length - 1]);
        return sb.toString();
    }

    /**
     * Inverse of the package part of toJavaClassName: underscores are dropped and the next letter
     * is upper-cased, as is the first letter after each dot, so "my_pack.sub" gives "MyPack.Sub".
     */
    private static String convertPackageToJavaScript(String s)
    {
        StringBuffer sb = new StringBuffer();
        int len = s.length();
        boolean needUpperCase = true;
        for(int i = 0; i < len; i++)
        {
            char c = s.charAt(i);
            if(c == '_')
            {
                needUpperCase = true;
                continue;
            }
            if(needUpperCase)
                c = Character.toUpperCase(c);
            needUpperCase = false;
            sb.append(c);
            if(c == '.')
                needUpperCase = true;
        }
        return sb.toString();
    }

    /**
     * A class directly in COMMON_PACKAGE keeps its simple name, e.g. "App"; in
     * "...app_types.my_pack" it becomes "MyPack.App". Matching the prefix with its trailing dot
     * rejects sibling packages such as app_types2.
     */
    public static String toJavascriptName(Class<?> cls)
    {
        String packageName = cls.getPackage().getName();
        String name = cls.getSimpleName();
        String subPack;
        if(packageName.equals(COMMON_PACKAGE))
            subPack = "";
        else if(packageName.startsWith(COMMON_PREFIX))
            subPack = packageName.substring(COMMON_PREFIX.length());
        else
            throw new Error("The class is not in app object package: " + cls.getName());
        if(subPack.length() != 0)
            name = convertPackageToJavaScript(subPack) + "." + name;
        return name;
    }

    public static ClassInfo get(Class<?> clazz) {
        ClassInfo result = nameToClassInfo.get(clazz.getName());
        if(result == null)
            throw new Error("No ClassInfo for class: " + clazz.getName());
        return result;
    }

    public static ClassInfo get(Object instance) {
        return get(instance.getClass());
    }

    public static class Builder {
        private ClassInfo ci;

        private Builder(ClassInfo ci)
        {
            Log.i("ClassInfo", "start " + ci.name);
            this.ci = ci;
        }
        public ClassInfo build()
        {
            Log.i("ClassInfo", "build " + ci.name);
            ci.init();
            return ci;
        }

        /**
         * During building, fields holds only fields declared earlier on this builder, so
         * redeclaring a name merges the previous field into the new one and replaces it, while the
         * name keeps its first position.
         */
        public Builder field(FieldInfo field)
        {
            String name = field.getName();
            ci.declaredFields.put(name, field);
            if(!ci.declaredFieldNames.contains(name))
                ci.declaredFieldNames.add(name);
            FieldInfo superField = ci.fields.get(name);
            if(superField != null)
                field.merge(superField);
            ci.fields.put(name, field);
            return this;
        }
        public Builder isAbstract()
        {
            ci.isAbstract = true;
            return this;
        }
        public Builder detail(String text)
        {
            ci.detail = text;
            return this;
        }
    }

    public static Builder builder(Class<?> clazz)
    {
        return new Builder(new ClassInfo(clazz));
    }

    /**
     * build always calls this, but mergeFields calls it on a superclass only when initDone is
     * still false.
     */
    private void init(){
        mergeFields();
        initDone = true;
    }

    private void mergeFields()
    {
        Class<?> clazz = javaClass;
        Class<?> superClass = clazz.getSuperclass();
        // The walk stops once the superclass is no longer an AppObject, so AppObject itself gets
        // only its declared names.
        if(AppObject.class.isAssignableFrom(superClass))
        {
            ClassInfo superCi = ClassInfo.get(superClass);
            if(!superCi.initDone)
                superCi.init();
            // Inherited fields that are not redeclared are shared with the parent entry; a
            // redeclared field keeps its own object and absorbs the parent's via merge.
            for(Map.Entry<String, FieldInfo> e : superCi.fields.entrySet())
            {
                FieldInfo own = declaredFields.get(e.getKey());
                if(own == null)
                    fields.put(e.getKey(), e.getValue());
                else
                    own.merge(e.getValue());
            }
            // Inherited names come first in the parent's order, then names new to this class; an
            // overriding field keeps the parent's position.
            for(String n : superCi.fieldNames)
                if(!fieldNames.contains(n))
                    fieldNames.add(n);
        }
        for(String n : declaredFieldNames)
            if(!fieldNames.contains(n))
                fieldNames.add(n);
    }

    public String getName() {
        return name;
    }

    public boolean isAbstract()
    {
        return isAbstract;
    }

    public Collection<FieldInfo> getDeclaredFields()
    {
        return declaredFields.values();
    }
    public Iterator<String> getDeclaredFieldNames()
    {
        return declaredFieldNames.iterator();
    }
    public Collection<FieldInfo> getFields() {
        return fields.values();
    }

    public Iterator<String> getFieldNames() {
        return fieldNames.iterator();
    }

    /**
     * Looks in inherited plus declared fields and throws NoSuchFieldError rather than returning
     * null.
     */
    public FieldInfo getFieldInfo(String fieldName) {
        FieldInfo fi = fields.get(fieldName);
        if(fi == null)
            throw new NoSuchFieldError(fieldName);
        return fi;
    }

    /**
     * Only declared fields count here, so an inherited field returns false even though
     * getFieldInfo finds it.
     */
    public boolean hasField(String fieldName)
    {
        return declaredFields.containsKey(fieldName);
    }

    /**
     * Returns null only when no Java class has that name; a class that exists but was never
     * registered makes get throw Error.
     */
    public static ClassInfo forName(String name) {
        try {
            Class<?> cls = Class.forName(toJavaClassName(name));
            return get(cls);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * Same name conversion as forName but without the registry, so unregistered classes are
     * returned too.
     */
    public static Class classForName(String name) {
        try {
            return Class.forName(toJavaClassName(name));
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * Grows the given set in place until nothing changes; each pass adds the direct registered
     * subclasses of every member, so all descendants end up included. Classes outside AppObject
     * stay in the set but are not expanded. New classes are gathered in a separate set so
     * acceptedClasses is not changed while it is being iterated.
     */
    public static void expand(Set<Class<?>> acceptedClasses)
    {
        Set<Class<?>> newClasses = new HashSet<>();
        while(true) {
            for (Class<?> clazz : acceptedClasses) {
                if(AppObject.class.isAssignableFrom(clazz))
                {
                    ClassInfo classInfo = ClassInfo.get(clazz);
                    for(ClassInfo subClassInfo: classInfo.subClasses)
                    {
                        Class<?> subClass = subClassInfo.javaClass;
                        if(!acceptedClasses.contains(subClass))
                            newClasses.add(subClass);
                    }
                }
            }
            if(newClasses.size() == 0)
                break;
            acceptedClasses.addAll(newClasses);
            newClasses.clear();
        }
    }

    /**
     * Unlike forName, an unknown name turns into an Error instead of null.
     */
    public static Set<Class<?>> toClassSet(String[] names)
    {
        Set<Class<?>> result = new HashSet<>();
        for(String name: names)
            try {
                result.add(Class.forName(toJavaClassName(name)));
            } catch (ClassNotFoundException e) {
                throw new Error(e);
            }
        return result;
    }
}
