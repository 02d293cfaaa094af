/*
 * Plain data holder whose public mutable fields match the fc object of the helper's status reply.
 */
package com.norteren.appbuilder2.firebase;

/**
 * The firebase command the helper function runs or ran last, as its status reply reports it.
 * Times are the helper's epoch milliseconds; end is 0 and code null while the command runs.
 */
public class FirebaseProgress {
    public String command;
    public long start;
    public long end;
    public Integer code;
}
