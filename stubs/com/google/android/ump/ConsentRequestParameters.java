// Stand-in for com.google.android.ump:user-messaging-platform (not served here): the parameters of a consent request.
package com.google.android.ump;

/**
 * Built with the defaults only: no under-age tag and no debug settings.
 */
public final class ConsentRequestParameters {

    private ConsentRequestParameters() {
    }

    public static final class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
