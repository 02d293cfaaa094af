/*
 * Runtime-retained annotation on fields, collected by MetaGenerator. That processor reads only
 * order, valueField and notField, and each annotated field also registers its enclosing class.
 */
package com.norteren.appbuilder2.abgen;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Retention(value=RetentionPolicy.RUNTIME)
@Target(value=ElementType.FIELD)
public @interface AField {
    /**
     * The first field in sorted order with this flag set becomes the class's value field, and
     * subclasses inherit it.
     */
    public boolean valueField() default false;
    /**
     * When true, the field stays out of the field map, but its enclosing class is still
     * registered.
     */
    public boolean notField() default false;
    public String group() default "";
    public String notAttr() default "";
    public String hint() default "";
    public String comment() default "";
    public String detail() default "";
    /**
     * Fields sort ascending by this number and then by name, so a field left at 1000 follows any
     * field with a smaller order.
     */
    public int order() default 1000;
    public String canEdit() default "";
    public String init() default "";
    public String initParam() default "";
    public String initClass() default "";
    public String[] types() default {};
    public int api() default 1;
    public String values() default "";
    public String validate() default "";
    public String min() default "";
    public String max() default "";
    public String pick() default "";
    public String elemType() default "";
    public String whenEmpty() default "(empty)";
    public String addTypes() default "";
    public boolean mustHave() default false;
    public boolean doNotDisplay() default false;
    public boolean helpAsField() default false;
    public boolean literal() default false;
    public boolean readOnly() default false;
    public boolean canAdd() default true;
    public boolean showType() default true;
    public boolean ct() default false;
    public boolean rt() default false;
}
