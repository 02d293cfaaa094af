/*
 * Copies the file "src" over "dst" on a background thread, showing a wait screen and then a
 * message or error screen. Copying is started only on first creation; after recreation the running
 * thread keeps reporting through the static current, which each new instance sets. The result is
 * RESULT_OK only once a copy has finished, and the "done" flag is saved so a recreated screen
 * keeps returning OK.
 */
package com.norteren.appbuilder2.ui.git.file;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.google.common.io.Files;
import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.Stats;
import com.norteren.appbuilder2.ui.CommonActivity;
import com.norteren.fragments.ErrorFragment;
import com.norteren.fragments.MessageFragment;
import com.norteren.fragments.WaitFragment;

import java.io.File;

public class RevertFileActivity extends CommonActivity {

    private String appName;
    private String path;
    private File src;
    private File dst;
    private volatile boolean done;
    /** The screen now shown; the copy reports there, also after the screen was recreated. */
    private static RevertFileActivity current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
        // Leaving early, or finding the files identical, returns RESULT_CANCELED.
        setResult(Activity.RESULT_CANCELED);
        // Restores the OK result after recreation once the copy had finished.
        if (savedInstanceState != null && savedInstanceState.getBoolean("done")) {
            done = true;
            setResult(Activity.RESULT_OK);
        }

        Intent intent = getIntent();
        this.path = intent.getStringExtra("path");
        this.appName = intent.getStringExtra("appName");
        this.src = new File(intent.getStringExtra("src"));
        this.dst = new File(intent.getStringExtra("dst"));

        setActivityLayout(R.layout.fragment_container);
        setTitle("Revert " + path);
        // A recreated screen does not copy again; the earlier thread still runs and reports to
        // current.
        if (savedInstanceState == null) {
            Stats.logEvent("gitRevertFile", "file", Stats.limit(dst.getName()));
            setFragment(R.id.fragmentContainer, new WaitFragment());
            Thread thread = new Thread(new Runnable() {
                public void run() {
                    try {
                        // When dst already exists with the same bytes, nothing is written and the
                        // result stays canceled.
                        if (dst.isFile() && Files.equal(src, dst)) {
                            switchToFragment(MessageFragment.create("The contents are identical."));
                        }
                        else {
                           Files.copy(src, dst);
                            switchToFragment(MessageFragment.create("Done"));
                            // Set on the UI thread through current, so the instance shown now, not
                            // the one that started the thread, records the success.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    current.done = true;
                                    current.setResult(Activity.RESULT_OK);
                                }
                            });
                      }
                    }
                    catch (Throwable x) {
                        switchToFragment(ErrorFragment.create(x));
                    }
                }
            });
            thread.start();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("done", done);
    }
    /**
     * Posts the fragment change to the UI thread and applies it to current, because this instance
     * may be destroyed by then.
     */
    private void switchToFragment(Fragment fragment) {
        runOnUiThread(new Runnable() {
            public void run() {
                current.setFragment(R.id.fragmentContainer, fragment);
            }
        });
    }
}
