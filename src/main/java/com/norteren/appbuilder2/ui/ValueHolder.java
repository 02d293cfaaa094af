/*
 * Contract for holding a typed value that can be read, set and validated.
 */
package com.norteren.appbuilder2.ui;

public interface ValueHolder<T> {
    public T getValue();
    public void setValue(T value);
    void validateValue(T value);
}
