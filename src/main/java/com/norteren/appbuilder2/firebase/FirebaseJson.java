/*
 * Gson model of firebase.json, holding the functions list and the hosting section. parse turns
 * Gson syntax errors, empty input and a null final functions entry into FirebaseApiException
 * messages that begin "Cannot parse" or "Invalid". toString writes the model back as
 * pretty-printed JSON.
 */
package com.norteren.appbuilder2.firebase;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.MalformedJsonException;

public class FirebaseJson {

    public static FirebaseJson parse(String json) throws FirebaseApiException {
        FirebaseJson obj;

        try {
            obj = new Gson().fromJson(json, FirebaseJson.class);
        } catch (JsonSyntaxException e) {
            Log.e("DeploymentHelper", "error", e);
            // When the cause is a MalformedJsonException, its message is used instead of the
            // wrapper's.
            if (e.getCause() instanceof MalformedJsonException) {
                MalformedJsonException e2 = (MalformedJsonException) e.getCause();
                throw new FirebaseApiException(
                        "Cannot parse firebase.json: " + e2.getMessage()
                );
            }
            throw new FirebaseApiException(
                    "Cannot parse firebase.json: " + e.getMessage()
            );
        }
        // Gson returns null for empty or whitespace-only input instead of throwing.
        if (obj == null) {
            throw new FirebaseApiException("Cannot parse firebase.json: file is empty");
        }
        // a trailing comma in the array leaves a null last element
        if (obj.functions != null &&
                obj.functions.length != 0 &&
                obj.functions[obj.functions.length - 1] == null) {
            // Reported as FirebaseApiException, like other syntax errors.
            throw new FirebaseApiException("Invalid 'functions' property in firebase.json (trailing comma?)");
        }
        return obj;
    }

    public static class Function {
        public String codebase, source;
        public String[] ignore;
    }

    public static class Rewrite {
        public String source, function;
    }

    public static class Hosting {
        /**
         * Maps the JSON key "public", which is a Java keyword, to publicDir.
         */
        @SerializedName("public")
        public String publicDir;
        public String[] ignore;
        public Rewrite[] rewrites;
    }

    public Function[] functions;
    public Hosting hosting;

    @Override
    public String toString() {
        // Gson leaves out null fields by default, so sections that were not set do not appear in
        // the output.
        return new Gson().newBuilder().setPrettyPrinting().create().toJson(this);
    }
}
