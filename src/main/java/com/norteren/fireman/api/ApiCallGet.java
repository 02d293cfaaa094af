/*
 * Base for GET calls: createRequest builds a GET to the subclass's getUrl with the shared request
 * factory, so the response parses as JSON.
 */
package com.norteren.fireman.api;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpRequest;

import java.io.IOException;

abstract public class ApiCallGet extends ApiCall {

    @Override
    public HttpRequest createRequest() throws IOException {
        GenericUrl url = getUrl();
        var requestFactory = getRequestFactory();
        return requestFactory.buildGetRequest(url);
    }
}
