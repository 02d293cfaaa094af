/*
 * Runtime-retained annotation for classes and interfaces. MetaGenerator reads its type as the
 * registered type name, deriving one from the package when it is empty, and drops the class when
 * ignore is true.
 */
package com.norteren.appbuilder2.abgen;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(value=RetentionPolicy.RUNTIME)
@Target(value=ElementType.TYPE)
public @interface AClass {
    public String type() default "";
    public String detail() default "";
    public String initType() default "";
    public boolean notAction() default false;
    public String apiClass() default "";
    public boolean isObsolete() default false;
    public int api() default 1;
    public boolean hidden() default false;
    public boolean ignore() default false;
}
