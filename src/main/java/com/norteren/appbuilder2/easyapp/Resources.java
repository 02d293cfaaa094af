/*
 * Maps resource type names to TypeHandler objects, which list names into a collection the caller
 * supplies; the constructor registers one handler, under id.
 */
package com.norteren.appbuilder2.easyapp;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class Resources {
    private final EasyApp easyApp;
    private Map<String, TypeHandler> handlers = new HashMap<>();

    public Resources(EasyApp easyApp) {
        this.easyApp = easyApp;
        handlers.put("id", new IdHandler());
    }

    interface TypeHandler {
        void listResources(Collection<String> names);
    }

    private class IdHandler implements TypeHandler {
        @Override
        public void listResources(Collection<String> names) {

        }
    }

    public void getResourceNames(String type, Collection<String> names) {

    }

}
