/*
 * Lists the bundled examples and, when one is tapped, copies it into a newly named app folder on a
 * background thread. A tap hides the list, shows the copy section and sets copying. copy() logs
 * the event and picks the app name, then the worker copies the assets, fills in app.easy and
 * creates a .system folder. Both success and failure post back to the UI thread to restore the
 * list and clear copying, and success also opens AppListActivity. appName and exampleName are set
 * on the UI thread before the thread starts, then read by it.
 */
package com.norteren.appbuilder2.ui;

import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norteren.fireman.IOUtils;
import com.norteren.appbuilder2.Apps;
import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.Stats;

import java.io.File;
import java.io.IOException;

public class ExamplesActivity extends CommonActivity
{
    private ListView listView;
    /**
     * copying is read and written only on the UI thread: in the tap handler and in the runnables
     * posted back by the worker.
     */
    private boolean copying;
    private String appName, exampleName;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setActivityLayout(R.layout.activity_examples);
        setTitle("Examples");
        listView = findViewById(R.id.main);
        listView.setAdapter(new ExampleAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l)
            {
                // copying blocks further taps until the copy ends or fails, so only one copy runs
                // at a time.
                if (copying) return;
                copying = true;
                findViewById(R.id.main).setVisibility(View.GONE);
                findViewById(R.id.copySection).setVisibility(View.VISIBLE);
                // Adapter positions equal indexes into Example's array, so the position picks the
                // example directly.
                exampleName = Example.getExample(position).name;
                copy();
            }
        });
    }

    private void copy()
    {
        Stats.logEvent("copyExample", "example", exampleName);
        // The new app name is picked on the UI thread before the worker starts, and the worker
        // reads it from the field.
        appName = Apps.makeNewAppName(exampleName);
        Runnable task = new Runnable()
        {
            public void run()
            {
                try
                {
                    File folder = Apps.getAppFolder(appName);
                    folder.mkdirs();
                    Example.copyExample(exampleName, folder);
                    File appEasy = new File(folder, "tree/app.easy");
                    // tree/app.easy is preferred and system/app.easy is the fallback. If neither
                    // exists, reading fails and the catch below restores the list.
                    if (!appEasy.isFile()) appEasy = new File(folder, "system/app.easy");
                    String appEasyContent = IOUtils.readFileToString(appEasy.toString());
                    String appEasyNew = postProcessAppEasy(appEasyContent);
                    // The file is rewritten only when the substitution changed something, so an
                    // app.easy without the placeholder is left as copied.
                    if (!appEasyContent.equals(appEasyNew)) IOUtils.writeStringToFile(appEasy, appEasyNew, "UTF-8");
                    (new File(folder, ".system")).mkdir();
                    runOnUiThread(new Runnable()
                    {
                        public void run()
                        {
                            copyFinished();
                        }
                    });
                }
                catch (Throwable e)
                {
                    Log.e("ExamplesActivity", "error", e);
                    runOnUiThread(new Runnable()
                    {
                        public void run()
                        {
                            findViewById(R.id.copySection).setVisibility(View.GONE);
                            findViewById(R.id.main).setVisibility(View.VISIBLE);
                            // Clearing copying only after the list is visible again lets the user
                            // retry with another tap.
                            copying = false;
                        }
                    });
                }
            }
        };
        new Thread(task).start();
    }

    private String postProcessAppEasy(String appEasyContent)
    {
        // The escaped braces make the regex match the literal text "{random}". Every occurrence
        // gets the same number from 0 to 1000; a random value of 0.4567 gives 457.
        return appEasyContent.replaceAll("\\{random\\}", ""+Math.round(Math.random()*1000));
    }

    private void copyFinished()
    {
        findViewById(R.id.copySection).setVisibility(View.GONE);
        findViewById(R.id.main).setVisibility(View.VISIBLE);
        // AppListActivity is opened but this screen is not finished, so Back returns to the
        // examples.
        startActivity(new Intent(this, AppListActivity.class));
        copying = false;
        Toast.makeText(this, "Example copied", Toast.LENGTH_SHORT).show();
    }

    private void goToApp()
    {
        // AppActivity receives the app name under the "name" extra, and this screen finishes so
        // Back skips it.
        Intent intent = new Intent(this, AppActivity.class);
        intent.putExtra("name", appName);
        startActivity(intent);
        finish();
    }

    /**
     * Serves the static Example array. Observers are not stored, because nothing in the adapter
     * ever signals a change.
     */
    private class ExampleAdapter implements ListAdapter
    {
        @Override
        public boolean areAllItemsEnabled()
        {
            return true;
        }

        @Override
        public boolean isEnabled(int i)
        {
            return true;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver dataSetObserver)
        {

        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver dataSetObserver)
        {

        }

        @Override
        public int getCount()
        {
            return Example.getExampleCount();
        }

        @Override
        public Object getItem(int i)
        {
            return Example.getExample(i);
        }

        @Override
        public long getItemId(int i)
        {
            // The row id is the position itself, which stays stable because the array never
            // changes.
            return i;
        }

        @Override
        public boolean hasStableIds()
        {
            return true;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup)
        {
            Example example = Example.getExample(position);
            view = getLayoutInflater().inflate(R.layout.examples_item, null);
            TextView titleView = view.findViewById(R.id.title);
            TextView detailView = view.findViewById(R.id.detail);
            ImageView iconView = view.findViewById(R.id.icon);
            titleView.setText(example.titleId);
            detailView.setText(example.detailId);
            // Each example's icon is read from its own asset folder. If that asset cannot be
            // opened, the system default app icon is shown instead.
            String iconPath = "examples/" + example.name + "/res/mipmap/app_icon.png";
            Drawable d;
            try
            {
                d = new BitmapDrawable(getAssets().open(iconPath));
            }
            catch (IOException e)
            {
                d = getResources().getDrawable(android.R.mipmap.sym_def_app_icon);
            }
            iconView.setImageDrawable(d);
            return view;
        }

        @Override
        public int getItemViewType(int i)
        {
            return 0;
        }

        @Override
        public int getViewTypeCount()
        {
            return 1;
        }

        @Override
        public boolean isEmpty()
        {
            // Always false, because the example array is fixed and not empty.
            return false;
        }
    }
}
