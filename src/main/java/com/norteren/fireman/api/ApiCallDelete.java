/*
 * Base for DELETE calls: createRequest builds a body-less DELETE to the subclass's getUrl using
 * the shared JSON-parsing request factory.
 */
package com.norteren.fireman.api;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpRequest;

import java.io.IOException;

abstract public class ApiCallDelete extends ApiCall {

    @Override
    public HttpRequest createRequest() throws IOException {
        GenericUrl url = getUrl();
        var requestFactory = getRequestFactory();
        return requestFactory.buildDeleteRequest(url);
    }
}
