/*
 * Builds the request for a subclass that supplies the URL, the request factory and the body.
 * getUrl and getRequestFactory come from ApiCall, and getPatchData comes from the subclass. The
 * body is serialized to JSON with JSON_FACTORY when the request is sent.
 */
package com.norteren.fireman.api;

import com.google.api.client.googleapis.MethodOverride;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpContent;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.json.JsonHttpContent;

import java.io.IOException;

/**
 * Sends a PATCH whose JSON body is the object returned by getPatchData. The transport has no
 * PATCH, so MethodOverride sends it as a POST with the X-HTTP-Method-Override: PATCH header,
 * which Google APIs accept.
 */
abstract public class ApiCallPatch extends ApiCall {

    @Override
    public HttpRequest createRequest() throws IOException {
        GenericUrl url = getUrl();
        HttpContent content = new JsonHttpContent(JSON_FACTORY, getPatchData());

        var requestFactory = getRequestFactory();
        HttpRequest request = requestFactory.buildPatchRequest(url, content);
        // The interceptor is set on each request this method builds. A request built elsewhere
        // from the same factory would not carry the override.
        request.setInterceptor(new MethodOverride());

        return request;
    }

    protected abstract Object getPatchData();
}
