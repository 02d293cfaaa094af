/*
 * Attribute record passed to the generated addAttr calls: name, value class, owning group, detail
 * text, init class name and init value.
 */
package com.norteren.appbuilder2.abgen;

public class AttrInfo {

    private String name;
    private Class type;
    private String group;
    private String detail;
    private String initClass;
    private Object init;

    public AttrInfo(String name, Class type, String group, String detail, String initClass, Object init) {
        this.name = name; this.type=type; this.group=group; this.detail=detail;
        this.initClass=initClass; this.init = init;
        // Construction fails with an Error when group is null, so every AttrInfo has a group.
        if (this.group == null)
            throw new Error("No group for attribute "+name);
    }

    public String name() { return this.name; }

    public Class type() { return this.type; }

    public String group() { return this.group; }

    public String detail() { return this.detail; }

    public String initClass() { return this.initClass; }

    public Object initValue() { return this.init; }

}
