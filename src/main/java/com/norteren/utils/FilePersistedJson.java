/*
 * Binds an EasyJson tree to a file: the tree is loaded at construction if the file exists, and
 * every later setValue marks a Persister modified, which saves the serialized tree through a
 * FileSink after its delay. Loading goes through setData, which notifies nobody, so it triggers no
 * save. A load failure is logged and kept for hasError and getError, leaving the tree empty.
 */
package com.norteren.utils;

import android.util.Log;

import java.io.File;

public class FilePersistedJson {
    public final EasyJson json;
    public final File file;
    public final Persister persister;

    private Throwable error;

    public FilePersistedJson(File f) {
        this.file = f;
        json = new EasyJson();
        this.persister = new Persister();
        this.persister.setSink(new FileSink(f));
        this.persister.setSource(json);
        if (f.isFile()) try {
            json.setData(new FileSource(f).getData());
        } catch (Throwable t) {
            Log.e("FilePersistedJson", "error", t);
            this.error = t;
        }
        // The "" path maps to the root listener key, so any change anywhere marks the data
        // modified.
        json.addListener(new EasyJson.PathListener(){
            public void onValueChanged(Object[] path, Object oldValue, Object newValue) {
                persister.setModified();
            }
        }, "");
    }

    public boolean hasError() {
        return error != null;
    }

    public Throwable getError() {
        return error;
    }
}
