/*
 * Produces successive values, one per call to next.
 */
package com.norteren.utils;

public interface Sequence<T> {
    T next();
}
