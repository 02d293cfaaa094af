// Stand-in for Firebase Realtime Database (not served here): an error given to onCancelled.
// The in-process database never cancels a listener, so nothing here makes one by itself.
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    /**
     * Firebase's DatabaseError is made by static factories and also carries an error code; this
     * stub holds only a message.
     */
    public DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
