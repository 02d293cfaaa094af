/*
 * A HashSet that copies its contents into a linked set and then mirrors each newly added element
 * into it. Removals are not mirrored.
 */
package com.norteren.utils;

import java.util.HashSet;
import java.util.Set;

public class LinkedSet<T> extends HashSet<T> {
    private Set<T> other;

    public void setLink(Set<T> value) {
        other = value;
        other.addAll(this);
    }

    @Override
    public boolean add(T value) {
        // The linked set receives only values that were new here.
        boolean result = super.add(value);
        if (result && other != null) other.add(value);
        return result;
    }


}
