/*
 * Debounces saves: setModified marks the data dirty and posts a save to the main thread after the
 * delay, and later calls before that save are absorbed into it. A save pulls bytes from the source
 * and pushes them to the sink, so both must be set first. ensureSaved runs any pending save
 * immediately on the calling thread.
 */
package com.norteren.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;

public class Persister {
    private Handler handler = new Handler(Looper.getMainLooper());
    private boolean modified;

    private DataSource saveSource;
    private DataSink saveSink;
    /**
     * Milliseconds; a change affects only saves posted afterwards.
     */
    private int delay = 1000;

    private Runnable saver = new Runnable() {
        public void run() {
            try {
                save();
            } catch(Throwable t) {
                Log.e("Persister", "error", t);
            }
        }
    };

    private void save() throws IOException {
        if (!modified) return;

        // Cleared before writing, so a change made during the write schedules another save.
        modified = false;
        saveSink.setData(saveSource.getData());
    }

    public Persister setModified() {
        if (!modified) {
            modified = true;
            handler.postDelayed(saver, delay);
        }
        return this;
    }

    /**
     * The posted runnable is not cancelled; when it runs later it finds nothing modified and
     * returns.
     */
    public void ensureSaved() throws IOException {
        save();
    }

    public Persister setDelay(int delay) {
        this.delay = delay;
        return this;
    }

    public Persister setSource(DataSource source) {
        this.saveSource = source;
        return this;
    }

    public Persister setSink(DataSink sink) {
        this.saveSink = sink;
        return this;
    }
}
