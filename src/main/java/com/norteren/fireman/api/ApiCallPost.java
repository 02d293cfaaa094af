/*
 * Base for POST calls: createRequest wraps whatever getPostData returns in JSON content and posts
 * it to getUrl.
 */
package com.norteren.fireman.api;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpContent;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.json.JsonHttpContent;

import java.io.IOException;

abstract public class ApiCallPost extends ApiCall {

    @Override
    public HttpRequest createRequest() throws IOException {
        GenericUrl url = getUrl();
        Object data = getPostData();
        // The data object is serialized with the shared JSON_FACTORY, mapping its @Key fields to
        // JSON keys.
        HttpContent content = new JsonHttpContent(JSON_FACTORY, data);

        var requestFactory = getRequestFactory();
        HttpRequest request = requestFactory.buildPostRequest(url, content);

        return request;
    }

    protected abstract Object getPostData();
}
