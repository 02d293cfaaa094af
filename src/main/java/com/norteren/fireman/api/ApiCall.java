/*
 * Base for one-shot authenticated REST calls. execute asks the subclass for a request through
 * createRequest, adds a bearer token to its headers, sends it, then hands the response to
 * onResponse and logs the elapsed time. Subclasses supply getUrl, and usually a result field that
 * their onResponse fills in. Every call shares the static transport and JSON factory.
 */
package com.norteren.fireman.api;

import android.util.Log;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpHeaders;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestFactory;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.JsonObjectParser;
import com.google.api.client.json.gson.GsonFactory;
import com.norteren.fireman.TokenManager;

import java.io.IOException;

abstract public class ApiCall {
    static HttpTransport HTTP_TRANSPORT = new NetHttpTransport();
    static JsonFactory JSON_FACTORY = new GsonFactory();

    public abstract GenericUrl getUrl();

    /**
     * The default handler only logs the raw body. Subclasses override it to parse the body and
     * keep a result.
     */
    public void onResponse(HttpResponse response) throws IOException {
        Log.i("ApiCall", "result="+response.parseAsString());
    }

    public HttpRequestFactory getRequestFactory() {
        return HTTP_TRANSPORT.createRequestFactory(request -> request.setParser(new JsonObjectParser(JSON_FACTORY)));
    }
    public abstract HttpRequest createRequest() throws IOException;

    public void execute() throws IOException {
        Log.i("ApiCall", getClass().getSimpleName() + " execute");
        var t0 = System.currentTimeMillis();
        HttpRequest request = createRequest();
        // header
        HttpHeaders headers = request.getHeaders();
        // The token is read from TokenManager on every execute, so a reused call object sends
        // whatever token is current at that moment.
        headers.put("Authorization", "Bearer " + TokenManager.getInstance().getAccessToken());
        request.setHeaders(headers);
        HttpResponse response = request.execute();
        onResponse(response);
        var t1 = System.currentTimeMillis();
        // Elapsed milliseconds are divided by 1000.0, so 1530 ms is logged as 1.53 sec.
        Log.i("ApiCall", getClass().getSimpleName() + " execute finished, time="+(t1-t0)/1000.0+ " sec.");
    }

}
