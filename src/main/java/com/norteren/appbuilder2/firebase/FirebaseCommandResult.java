/*
 * Holds a Firebase command's status and error text as public strings.
 */
package com.norteren.appbuilder2.firebase;

public class FirebaseCommandResult {
    public String status;
    public String error;
}
