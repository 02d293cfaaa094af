/*
 * Annotation processor that collects every AClass- and AField-annotated element into CInfo and
 * FInfo records, kept across rounds in instance maps keyed by qualified class name and by type
 * name. Only on the final round does finalizeData link superclasses, compute transitive subclass
 * sets, copy inherited fields, sort them, pick value fields and merge attributes from the
 * attrs.json resource. generate then fills the Meta.java template resource with one init method
 * per class and writes the source com.norteren.appbuilder2.app_types_extra.Meta. finalizeData must
 * run before generate, because generation reads every derived field.
 */
package com.norteren.appbuilder2.abgen;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.ProcessingEnvironment;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.ElementKind;
import javax.lang.model.element.TypeElement;
import javax.lang.model.element.VariableElement;
import javax.lang.model.type.TypeMirror;
import javax.tools.Diagnostic;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringEscapeUtils;

@SupportedAnnotationTypes({
    "com.norteren.appbuilder2.abgen.AField",    
    "com.norteren.appbuilder2.abgen.AClass"
})
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class MetaGenerator extends AbstractProcessor {
    
    // Emits a NOTE diagnostic, so progress shows in compiler output without failing the build.
    private void log(String message) {
        mProcessingEnvironment.getMessager().printMessage(Diagnostic.Kind.NOTE, message);
    }
    
    private ProcessingEnvironment mProcessingEnvironment;
    
    // classes is keyed by qualified class name and types by type name; both hold the same CInfo
    // objects, but only classes loses entries when ignored classes are dropped.
    private HashMap<String,CInfo> classes = new HashMap<>();
    private HashMap<String,CInfo> types = new HashMap<>();
    // Maps an attribute type from attrs.json to the value class emitted in addAttr; a type not
    // found here is looked up as a registered type name instead.
    private Map<String,String> attrTypeToClass = new HashMap<>();
    
    @Override
    public synchronized void init(ProcessingEnvironment processingEnvironment) {
        super.init(processingEnvironment);
        // Saved so that log and generate can reach the Messager and Filer later.
        mProcessingEnvironment = processingEnvironment;
        // common primitive type
        attrTypeToClass.put("string","com.norteren.appbuilder2.app_types.StringValue");
        attrTypeToClass.put("integer","com.norteren.appbuilder2.app_types.IntegerValue");
        attrTypeToClass.put("double","com.norteren.appbuilder2.app_types.DoubleValue");
        attrTypeToClass.put("String","com.norteren.appbuilder2.app_types.StringValue");
        attrTypeToClass.put("Integer","com.norteren.appbuilder2.app_types.IntegerValue");
        attrTypeToClass.put("Double","com.norteren.appbuilder2.app_types.DoubleValue");
        attrTypeToClass.put("colorTypes","com.norteren.appbuilder2.app_types.ColorAttributeSource");
        attrTypeToClass.put("drawableTypes","com.norteren.appbuilder2.app_types.DrawableOrColorAttributeSource");
        attrTypeToClass.put("dimensionTypes","com.norteren.appbuilder2.app_types.DimensionSource");
        attrTypeToClass.put("specialDimensionTypes","com.norteren.appbuilder2.app_types.DimensionSource");
        attrTypeToClass.put("styleRefTypes","com.norteren.appbuilder2.app_types.StyleSource");
        attrTypeToClass.put("menuTypes","com.norteren.appbuilder2.app_types.MenuSource");
    }
    
    @Override
    public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
        log("Processing started ********");
        for (TypeElement annotation : annotations) {
            roundEnv.getElementsAnnotatedWith(annotation).forEach((Element elem) -> {
                ElementKind kind = elem.getKind();
                if (kind.isField()) {
                    doField(annotation, elem);
                } else if (kind.isClass() || kind.isInterface()) {
                    doClass((TypeElement)elem);
                } else 
                    log("!!!! Wrong type, not a class or a field: "+elem);
            });
	}
        if (roundEnv.processingOver()) {
            log("Finalizing ********");
            log("=== "+classes.size()+" classes ===");
            try {
                finalizeData();
                generate();
            } catch (IOException ioe) {
                // An IOException during generation becomes an Error, which stops the compilation.
                throw new Error(ioe);
            }
        } else {
            log("Not a final one ********");
        }
        log("Processing ended ********");
	// Returning true claims both annotation types, so no other processor is asked to handle them.
	return true;
    }
    
    // Builds an FInfo from the field's AField values and attaches it to the CInfo of the enclosing
    // type, creating that CInfo if the type was not seen yet. A second field with the same simple
    // name in one class raises an Error; notField fields are never stored, so they cannot collide.
    private void doField(TypeElement annotation, Element elem) {
        if (!elem.getKind().isField())
            throw new Error("AField must only be used on a field");
        FInfo fi = new FInfo();
        fi.elem = (VariableElement)elem;
        fi.name = fi.elem.getSimpleName().toString();
        AField af = fi.elem.getAnnotation(AField.class);
        fi.order=af.order();
        fi.af = af;
        fi.valueField = af.valueField();
        CInfo ci = doClass((TypeElement)fi.elem.getEnclosingElement());
        if (ci.fields.containsKey(fi.name))
            throw new Error(
                String.format("Duplicate field name %s in class %s",fi.name,ci.className));
        if (!af.notField())
            ci.fields.put(fi.name,fi);
    }
    
    private static final String classPrefix = "com.norteren.appbuilder2.app_types.";
    
    // Returns the cached CInfo when the class is already known, so fields and the class itself can
    // be processed in any order. Otherwise it derives the type name. For
    // com.norteren.appbuilder2.app_types.ad_mob.Banner, the text after the prefix is
    // "ad_mob.Banner" (13 chars), the simple name is "Banner" (6), so the package part is the
    // first 13-6-1=6 chars, "ad_mob". That converts to "AdMob", giving "AdMob.Banner". A class
    // directly in the prefix package keeps its simple name.
    private CInfo doClass(TypeElement elem) {
        String className = elem.getQualifiedName().toString();
        CInfo ci = classes.get(className);
        if (ci != null)
            return ci;
        AClass ac = elem.getAnnotation(AClass.class);
        if (ac==null) {
            log("!!! No AClass annotation for "+className);    
            processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR,"No AClass annotation for "+className,elem);
        }
        ci = new CInfo();
        classes.put(className, ci);
        ci.elem = elem;
        ci.className = className;
        ci.isInterface = elem.getKind().isInterface();
        ci.typeName = ac.type();
        ci.ignore = ac.ignore();
        if (ci.typeName.length()==0) {
            // An empty type is only allowed for classes under classPrefix; any other package
            // raises an Error.
            if (!className.startsWith(classPrefix))
                throw new Error("Wrong class package in "+className);
            String pkgName = className.substring(classPrefix.length());
            String simpleName = elem.getSimpleName().toString();
            if (pkgName.length()>simpleName.length()) {
                pkgName = pkgName.substring(0,pkgName.length()-simpleName.length()-1);
                ci.typeName = convertPackageToJavaScript(pkgName)+"."+simpleName;
            } else {
                ci.typeName = simpleName;
            }
        }
        // If two classes share a type name, the later registration replaces the earlier one in
        // types.
        this.types.put(ci.typeName, ci);
        return ci;
    }
    
    // Maps an old type name to its current one; finalizeData records each old name on the current
    // type's CInfo so the generated code also registers the old name in typeToClass.
    private static final Map<String,String> typeRenaming=new HashMap<>();
    
    static {
        typeRenaming.put("AdMob.PublisherAdView", "AdMob.AdView");
        typeRenaming.put("AdMob.InterstitialAd.Load", "AdMob.Load");
        typeRenaming.put("AdMob.InterstitialAd.Show", "AdMob.Show");
        typeRenaming.put("AppCompatTheme", "Theme.AppCompat");
        typeRenaming.put("CallFunction","Call");
        typeRenaming.put("LayerListDrawableItem","LayerListDrawable.Item");
        typeRenaming.put("LayerListDrawableItemList","List");
        typeRenaming.put("LineShapeDrawable","ShapeDrawable.Line");
        typeRenaming.put("OvalShapeDrawable","ShapeDrawable.Oval");
        typeRenaming.put("RectangleShapeDrawable","ShapeDrawable.Rectangle");
        typeRenaming.put("RectangleShapeDrawableCorners","ShapeDrawable.Corners");
        typeRenaming.put("RingShapeDrawable","ShapeDrawable.Ring");
        typeRenaming.put("ShapeDrawableGradient","ShapeDrawable.Gradient");
        typeRenaming.put("ShapeDrawablePadding","ShapeDrawable.Padding");
        typeRenaming.put("ShapeDrawableStroke","ShapeDrawable.Stroke");
        typeRenaming.put("SelectViewById","View.Reference");
        typeRenaming.put("SpecialDimension","View.SpecialDimension");
        typeRenaming.put("AdMob.TestDeviceId","AdMob.TestDevice");
    }
    
    // Runs in a fixed order. Renamed types are attached first, then ignored classes are removed,
    // superclass links are set, subclass sets are built and closed over interfaces, fields are
    // inherited, sorted and scanned for a value field, and attributes are merged last. Later
    // passes depend on the links made by earlier ones.
    private void finalizeData() {

        for (String oldType : typeRenaming.keySet()) {
            String newType=typeRenaming.get(oldType);
            CInfo ci = this.types.get(newType);
            // Every target name in typeRenaming must belong to a registered type, otherwise the
            // build fails.
            if (ci==null)
                throw new Error("No class for new type "+newType+", obtained for old type "+oldType);
            if (ci.extraTypes==null)
                ci.extraTypes=new HashSet();
            ci.extraTypes.add(oldType);
        }
            
        //-- Remove ignored classes
        ArrayList<String> ignoredClasses = new ArrayList();
        // Names are collected first and removed afterwards, so classes is not changed while its
        // values are iterated.
        for (CInfo ci : classes.values())
            if (ci.elem.getAnnotation(AClass.class).ignore())
                ignoredClasses.add(ci.className);
        for (String className:ignoredClasses) {
            classes.remove(className);
        }
        
        //-- Find superclasses & interfaces
        for (CInfo ci : classes.values()) {
            // The superclass's toString gives its qualified name, which matches the keys of
            // classes. Interfaces and CommonNode may have no known superclass, but every other
            // class must extend a registered class or an Error is raised.
            String superClassName = ci.elem.getSuperclass().toString();
            CInfo superCI = ci.superClass = classes.get(superClassName);                 
            //-- interfaces
            if ((ci.isInterface) || (ci.typeName.equals("CommonNode"))) continue;
            if (superCI == null) throw new Error(
                String.format("Superclass %s of %s is not known.",superClassName,ci.className));
            ci.interfaces=new HashSet();
            // Only registered interfaces are kept; others are skipped without error.
            for (TypeMirror implemented : ci.elem.getInterfaces()) {
                String interfaceName = implemented.toString();
                CInfo interfaceCI = classes.get(interfaceName);
                if (interfaceCI != null) ci.interfaces.add(interfaceCI);
            }
        }
        
     //-- Find indirect subclasses
        for (CInfo ci : classes.values()) {
            if (ci.ignore) continue;
            //-- implementation of interfaces
            List<? extends TypeMirror> interfaces = ci.elem.getInterfaces();
            if (interfaces != null) for (TypeMirror implemented : interfaces) {
                addImplementation(implemented, ci);
            }
            //-- subclasses
            if (ci.isInterface) continue;
            if (ci.typeName.equals("CommonNode")) continue;
            // Passing null makes addSubclass start at the class's own superclass.
            addSubclass(null,ci);
        }
        // Runs after all direct links exist, because closing an interface's set reads the subclass
        // sets of its members.
        for (CInfo ci : classes.values()) {
            if (ci.ignore) continue;
            if (ci.isInterface)
                extendInterfaceSubclasses(ci);
        }
        
    //-- Inherit fields
        //-- add the superclass fields
        for (CInfo ci : classes.values()) {
            // Interfaces are skipped; the recursion inside addInheritedFields handles superclasses
            // in any iteration order.
            if (!ci.isInterface) addInheritedFields(ci);
        }
        
    //-- Other stuff

        for (CInfo ci : classes.values()) {
            // Sorting happens after inheritance, so inherited fields are ordered together with
            // declared ones.
            ci.sortedFields.addAll(ci.fields.values());
            ci.sortedFields.sort(orderedFieldComparator);
            // May be an inherited field; stays null when no field in the class sets valueField.
            ci.valueField = findValueField(ci);
            log("Value field for "+ci.className+" is "+ci.valueField);
        }
                
        // Each top-level key of attrs.json must be a type name in types, or an Error is raised.
        // The group of each attribute is then overwritten with that type name.
        Map<String, Map<String, AInfo>> allAttrs = readAttrsJson();
        for (String typeName: allAttrs.keySet()) {
            CInfo ci=types.get(typeName);
            if (ci==null) throw new Error("Unknown type: "+typeName);
            ci.attrs=allAttrs.get(typeName);
            for (AInfo ai : ci.attrs.values()) ai.group=typeName;
        }
    }
    
    // Loads attrs.json from the processor's classpath root and lets Gson fill a map of type name
    // to attribute name to AInfo, matching JSON keys to AInfo field names. A missing resource
    // raises an Error.
    private Map<String, Map<String, AInfo>> readAttrsJson() {
        try {
            InputStream in = this.getClass().getResourceAsStream("/attrs.json");
            if (in==null)
                throw new Error("No input stream for Meta.java");
            Gson gson = new Gson();
            Map<String,Map<String,AInfo>> attrs = gson.fromJson(
                IOUtils.toString(in, "UTF-8"),
                new TypeToken<Map<String, Map<String,AInfo>>>(){}.getType());
            return attrs;
        } catch (IOException ioe) {
            throw new Error(ioe);
        }
    }
    
    // Adds ci to super1 and then to each further ancestor, so the sets become transitive. For C
    // extends B extends A extends CommonNode, C is added to B, A and CommonNode, and the walk
    // stops at CommonNode. A class never lists itself.
    private void addSubclass(CInfo super1, CInfo ci) {
        if (super1==null) super1 = ci.superClass;
        if (super1.ignore) return;
        if (ci.ignore) return;
        super1.subclasses.add(ci.className);
        if (super1.typeName.equals("CommonNode")) return;
        if (super1.superClass != null) addSubclass(super1.superClass,ci);
        else if (!super1.typeName.equals("CommonNode")) log("No super class in "+super1.className);
    }
    
    // Records ci only under interfaces that are registered and not ignored; unknown interface
    // names are skipped.
    private void addImplementation(TypeMirror implemented, CInfo ci) {
        if (ci.ignore) return;
        String interfaceName = implemented.toString();
        CInfo ici = classes.get(interfaceName);
        if (ici==null) return;
        if (ici.ignore) return;
        ici.subclasses.add(ci.className);
    }
    
    private void extendInterfaceSubclasses(CInfo ici) {
        int oldSize;
        do {
            HashSet<String> newSubclasses = new HashSet();
            for (String className : ici.subclasses) {
                CInfo ci = classes.get(className);
                if (ci.ignore) continue;
                if (ci.subclasses != null) newSubclasses.addAll(ci.subclasses);
            }
            oldSize = ici.subclasses.size();
            ici.subclasses.addAll(newSubclasses);
        } while (oldSize != ici.subclasses.size());
    }

    // Orders by ascending order value and breaks ties by field name, which is unique within one
    // class's map.
    private static Comparator<FInfo> orderedFieldComparator = new Comparator<FInfo>() {
        @Override
        public int compare(FInfo o1, FInfo o2) {
            if (o1.order<o2.order) return -1;
            if (o1.order>o2.order) return 1;
            return (o1.name.compareTo(o2.name));
        }
    };
    
    // Filled by Gson from attrs.json, with field names matching the JSON keys; group is later
    // replaced by the owning type name.
    private static class AInfo {
        String pick;
        String types;
        String detail;
        String group;
        int min,max;
        Object init;
        String initClass;
    }
    
    // One record per registered class or interface, shared between the classes and types maps.
    private static class CInfo {
        TypeElement elem;
        String className;
        String typeName;
        boolean isInterface;
        boolean ignore;
        CInfo superClass;
        HashSet<CInfo> interfaces;
        /**
         * Qualified names of all transitive subclasses, and for interfaces all implementers, after
         * finalizeData.
         */
        HashSet<String> subclasses = new HashSet();
        HashMap<String,FInfo> fields = new HashMap(); // simple name -> field info
        ArrayList<FInfo> sortedFields = new ArrayList();
        FInfo valueField;
        CInfo initClass;
        boolean inheritedFieldsAdded; // whether inherited fields are already added
        Map<String,AInfo> attrs;
        /**
         * Old type names from typeRenaming that the generated code also maps to this class.
         */
        HashSet<String> extraTypes;
        @Override public String toString() { return ""+this.className; }
    }
    
    private static class FInfo {
        AField af;
        String name;
        VariableElement elem;
        int order;
        boolean valueField;
        @Override public String toString() { return this.name; }
    }
    
    // Memoised with inheritedFieldsAdded, so each class is handled once and its superclass is
    // completed first. A field declared in the subclass wins over a superclass field with the same
    // name, and inherited entries share the superclass's FInfo objects.
    private void addInheritedFields(CInfo ci) {
        if (ci.inheritedFieldsAdded) return;
        if (ci.superClass != null) {
            addInheritedFields(ci.superClass);
            for (FInfo fi: ci.superClass.fields.values()) {
                if (ci.fields.get(fi.name) != null) continue;
                ci.fields.put(fi.name, fi);
            }
        }
        ci.inheritedFieldsAdded = true;
    }
    
    // Scans in sorted order, so among several flagged fields the one with the lowest order and
    // then name is chosen.
    private FInfo findValueField(CInfo ci) {
        for (FInfo fi : ci.sortedFields)
            if (fi.valueField) return fi;
        return null;
    }
    
    private void generate() throws IOException {

        InputStream in = this.getClass().getResourceAsStream("/Meta.java");
        if (in==null)
            throw new Error("No input stream for Meta.java");
        String template = IOUtils.toString(in, "UTF-8");
        
        StringBuilder cinit = new StringBuilder();
        ArrayList<String> initClassNames=new ArrayList();
        for (CInfo ci : classes.values()) {
            if (ci.ignore) continue;
            // Dots become underscores, so com.x.Foo gets the method com_x_Foo_init.
            String initClassName=ci.className.replace('.','_')+"_init";
            initClassNames.add(initClassName);
            cinit.append(String.format("private static void %s() throws Exception {\n",initClassName));
            cinit.append(String.format("\tclassToType.put(%s.class,\"%s\"); typeToClass.put(\"%s\",%s.class);\n",
                ci.className,ci.typeName,ci.typeName,ci.className));
            if (ci.extraTypes != null)
                for (String t:ci.extraTypes) {
                    cinit.append(String.format("\ttypeToClass.put(\"%s\",%s.class);\n",t,ci.className));
                }
            cinit.append(String.format("\tunlockFields(%s.class);\n",ci.className));
            cinit.append(String.format("\tsubclasses.put(%s.class,new HashSet<>(Arrays.asList(\n",ci.className));
            boolean first=true;
            // Entries are comma-separated; an empty set gives Arrays.asList() with no arguments,
            // i.e. an empty HashSet.
            for (String subclassName : ci.subclasses) {
                if (first) first=false; else cinit.append(",\n");
                cinit.append(String.format("\t\t%s.class",subclassName));
            }
            cinit.append("\t)));\n\n");
            if (ci.valueField != null) {
                // Uses the declaring class, not ci, because getDeclaredField only finds fields
                // declared in that exact class and the value field may be inherited.
                cinit.append(String.format("\tFI valueField = new FI(%s.class.getDeclaredField(\"%s\"));\n",
                    ci.valueField.elem.getEnclosingElement().toString(),ci.valueField.name));
                cinit.append(String.format("valueFields.put(%s.class,valueField);\n",ci.className));
            }
            cinit.append("\tList<FI> sorted = Arrays.asList(\n");
            first=true;
            for (FInfo fi : ci.sortedFields) {
                if (first) first=false; else cinit.append(",\n");
                // Reuses the valueField local, so the same FI instance appears in both valueFields
                // and the sorted list.
                if (fi == ci.valueField) {
                    cinit.append("\t\tvalueField");
                    continue;
                }
                cinit.append(String.format("\t\tnew FI(%s.class.getDeclaredField(\"%s\"))",
                    fi.elem.getEnclosingElement().toString(),fi.name));
            }
            cinit.append("\t);\n\n");
            cinit.append(String.format("\taddFields(%s.class,sorted);\n",ci.className));
            if (ci.attrs != null)
                for (Iterator<String> attrNames = ci.attrs.keySet().iterator(); attrNames.hasNext();) {
                    String attrName = attrNames.next();
                    AInfo ai = ci.attrs.get(attrName);                    
                    cinit.append(String.format("\taddAttr(%s.class,new AttrInfo(",ci.className));
                    cinit.append(String.format("\"%s\",",attrName)); // name
                    String attrType = ai.types;
                    // For example, types "integer" gives IntegerValue.class; any other value must
                    // be a registered type name, whose class is used instead.
                    String attrValueClass = attrTypeToClass.get(attrType);
                    if (attrValueClass==null) attrValueClass = types.get(attrType).className;
                    cinit.append(String.format("%s.class,",attrValueClass)); // type
                    // group
                    if (ai.group != null)
                        cinit.append(String.format("\"%s\",",ai.group));
                    else
                        cinit.append("null,");
                    // escapeJava turns quotes and newlines in detail into escapes, so the text is
                    // a valid Java string literal; group and initClass are inserted without
                    // escaping.
                    cinit.append(String.format("\"%s\",",ai.detail==null?"":StringEscapeUtils.escapeJava(ai.detail))); // detail
                    if (ai.initClass != null)
                        cinit.append(String.format("\"%s\",",ai.initClass)); // initClass
                    else
                        cinit.append("null,");
                    // Gson's default Object mapping turns every JSON number into Double, so a JSON
                    // 5 arrives as Double and is written as 5.0. Strings are escaped and booleans
                    // become literals; any other JSON value, such as an object or array, raises an
                    // Error.
                    if (ai.init != null) { // init value
                        if (ai.init instanceof String)
                            cinit.append(String.format("\"%s\"",StringEscapeUtils.escapeJava(ai.init.toString())));
                        else if (ai.init instanceof Boolean) {
                            Boolean b = (Boolean)ai.init;
                            cinit.append(b?"true":"false");
                        }
                        else if ((ai.init instanceof Double) || (ai.init instanceof Float))
                            cinit.append(""+((Number)ai.init).doubleValue());
                        else if (ai.init instanceof Number)
                            cinit.append(""+((Number)ai.init).longValue());
                        else throw new Error("Unknown type: "+ai.init.getClass().getName());
                    } else cinit.append("null");
                    cinit.append("));\n");
                }
            cinit.append("}\n\n");
        }
        
        String classTextNoSInit = template.replace("/*minit*/",cinit.toString());
        cinit = new StringBuilder("try {\n");
        for (String initClassName: initClassNames) {
            cinit.append(String.format("\t%s();\n",initClassName));
        }
        cinit.append("} catch(Exception ex) { throw new Error(ex); }\n");
        String classText = classTextNoSInit.replace("/*sinit*/",cinit.toString());

        try (Writer out = mProcessingEnvironment
            .getFiler().createSourceFile("com.norteren.appbuilder2.app_types_extra.Meta").openWriter();) {
            out.write(classText);
        }
    }
    
    // Returns the text before the last dot, e.g. "a.b.C" gives "a.b", or "" when there is no dot.
    private String getPackageName(String className) {
        int lastDot = className.lastIndexOf('.');
        if (lastDot != -1)
            return className.substring(0,lastDot);
        return "";
    }
    
    // Capitalises the first character and every character after an underscore or dot. Underscores
    // are dropped and dots are kept, so "ad_mob" becomes "AdMob" and "foo_bar.baz" becomes
    // "FooBar.Baz".
    private static String convertPackageToJavaScript(String input) {
         StringBuffer result = new StringBuffer();
         int length = input.length();
         boolean wasDot = true;
         for (int i = 0; i < length; i++) {
            char c = input.charAt(i);
            if (c=='_') { wasDot=true; continue; };
             if (wasDot) {
                 result.append(Character.toUpperCase(c));
                 wasDot = false;
             } else {
                 result.append(c);
             }
             if (c=='.') wasDot=true;
         }
         return result.toString();
    }
}
