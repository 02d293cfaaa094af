/*
 * Immutable record of one scope variable; the constructor sets the three fields once and callers
 * read them directly.
 */
package com.norteren.appbuilder2.app_types_extra;

/**
 * Describes a variable that an event handler's scope provides: its name, its type (a Java class
 * name is marked with a leading "*") and a description.
 */
public class ScopeVarInfo {
    public final String name;
    public final String type;
    public final String detail;

    public ScopeVarInfo(String name, String type, String detail) {
        this.name = name;
        this.type = type;
        this.detail = detail;
    }
}
