/*
 * Checked exception that pairs the message with an int status, fixed at construction and read back
 * through getCode.
 */
package com.norteren.appbuilder2.build;

/**
 * A failed install, with the PackageInstaller status code and the message it gave.
 */
public class InstallException extends Exception {
    private final int code;

    public InstallException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
