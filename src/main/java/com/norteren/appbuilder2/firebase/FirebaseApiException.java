/*
 * A checked exception for Firebase API failures. getMessage builds readable text from the cause.
 * For an HttpResponseException it reads the JSON error body and turns two known errors into setup
 * advice. For other causes, a message shaped like JSON is reduced to its "error" string or its
 * "message" field.
 */
package com.norteren.appbuilder2.firebase;

import com.google.api.client.http.HttpResponseException;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseApiException extends Exception {
    public FirebaseApiException(Throwable e) {
        super(e);
    }

    public FirebaseApiException(String s) {
        super(s);
    }

    @Override
    public String getMessage() {
        Throwable cause = getCause();
        // With no cause, the text passed to the String constructor is returned unchanged.
        if (cause == null || cause == this) return super.getMessage();
        if (cause instanceof HttpResponseException) {
            HttpResponseException e = (HttpResponseException) cause;
            String raw = e.getContent();
            try {
                JSONObject json = new JSONObject(raw);
                // expected format: {"error": {"code":403, "errors":[...], "message":"..."}}
                String msg = json.getJSONObject("error").getString("message");
                // Applies only when the message starts with "Cloud Functions API" and the first
                // errors entry has reason "accessNotConfigured".
                if (msg != null && msg.startsWith("Cloud Functions API") &&
                        "accessNotConfigured".equals(json.getJSONObject("error")
                                .getJSONArray("errors").getJSONObject(0)
                                .getString("reason"))) {
                    return "Firebase Functions are not yet enabled. Make sure your project is the Blaze plan and the billing is set up.";
                }
                if (msg != null && msg.contains("check billing")) {
                    return msg + ". Make sure your project is on Blaze plan.";
                }
                // A body that is not JSON, or lacks these keys, throws inside the try. It then
                // falls through to the generic handling below.
                return json.getJSONObject("error").getString("message");
            } catch (Throwable ok) {
            }
        }
        String msg = (cause != null) ? cause.getMessage() :
                super.getMessage();
        JSONObject errorWrapper = null;
        // {"error":"denied"} gives "denied". {"error":{"message":"x"}} gives "x". {"message":"y"}
        // gives "y", because errorWrapper stays the whole object. Text that does not parse is
        // returned as it is.
        if (msg != null && msg.startsWith("{")) {
            // the message may be a JSON object with an "error" entry
            try {
                JSONObject json = new JSONObject(msg);
                errorWrapper = json;
                if (json.has("error")) {
                    Object error = json.get("error");
                    if (error instanceof String) {
                        msg = error.toString();
                        errorWrapper = null;
                    } else if (error instanceof JSONObject) {
                        errorWrapper = (JSONObject) error;
                    }
                }
                if (errorWrapper != null && errorWrapper.has("message")) {
                    msg = errorWrapper.getString("message");
                }
            } catch (JSONException ignored) {
            }
        }
        return msg;
    }
}
