/*
 * Single-method job contract; run does all the work and returns nothing.
 */
package com.norteren.appbuilder2.firebase;

/**
 * A long Firebase job that FirebaseCommandService runs on its worker thread, one at a time.
 */
public interface FirebaseOperation {
    void run();
}
