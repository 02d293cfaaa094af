/*
 * Reports a failed build through its message alone, with no cause attached.
 */
package com.norteren.apk.app;

/**
 * A build failure whose message is meant for the user.
 */
public class BuildException extends Exception {
    public BuildException(String message) {
        super(message);
    }
}
