// Stand-in for com.google.android.ump:user-messaging-platform (not served here): an error from a consent request or form.
package com.google.android.ump;

/**
 * An error code with its message.
 */
public class FormError {
    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
