/*
 * Callback for a named event, with the event's arguments passed as an untyped array.
 */
package com.norteren.appbuilder2;

/**
 * Receives named events with their arguments.
 */
public interface AppObjectListener {
    void onAppObjectEvent(String event, Object[] args);
}
