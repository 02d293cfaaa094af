/*
 * Plain data holder with two public fields and no behavior.
 */
package com.norteren.appbuilder2.firebase;

public class HelperStatus {
    public FirebaseProgress fc;
    public long now;
}
