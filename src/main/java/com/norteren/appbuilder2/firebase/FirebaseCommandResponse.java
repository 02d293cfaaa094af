/*
 * Mutable holder for a Firebase command response: error, nested result, stdout, stderr and an int
 * code.
 */
package com.norteren.appbuilder2.firebase;

public class FirebaseCommandResponse {
    public Object error;
    public FirebaseCommandResult result;
    public String stdout;
    public String stderr;
    public int code;
}
