/*
 * Serves bundled assets under firebase/localhost/ from a NanoHTTPD server on the given port,
 * mapping the root path to init.sh and every other path to the asset of the same name.
 */
package com.norteren.appbuilder2.firebase;

import com.norteren.appbuilder2.AppBuilder;

import fi.iki.elonen.NanoHTTPD;

import java.io.IOException;
import java.io.InputStream;

public class LocalHost extends NanoHTTPD {

    public LocalHost(int port) {
        super(port);
    }

    /**
     * For example, /x/y.sh opens firebase/localhost/x/y.sh. Every asset is sent as chunked
     * text/plain; if the asset cannot be opened, the request falls back to NanoHTTPD's default
     * serve.
     */
    @Override public Response serve(IHTTPSession session) {
        String uri = session.getUri();
        String assetFileName;
        if(uri.equals("/"))
            assetFileName = "init.sh";
        else
            assetFileName = uri.substring(1);

        if(assetFileName != null) {
            try {
                InputStream is = AppBuilder.getAppContext().getAssets().open("firebase/localhost/" + assetFileName);
                return NanoHTTPD.newChunkedResponse(Response.Status.OK, "text/plain", is);
            } catch (IOException e) {
                // silently ignore
            }
        }
        return super.serve(session);
    }
}
