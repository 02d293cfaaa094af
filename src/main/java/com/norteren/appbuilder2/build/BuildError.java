/*
 * Unchecked Error that signals a build failure, carrying a message or a cause.
 */
package com.norteren.appbuilder2.build;

@SuppressWarnings("all")
public class BuildError extends Error {
    public BuildError(String msg) {
        super(msg);
    }

    public BuildError(Throwable cause) {
        super(cause);
    }
}
