/*
 * Lists the user's apps newest first and lets the user pick one to send. On a tap, appSelected
 * swaps the list for a panel showing the chosen app's name and icon. It then zips the app's folder
 * into a cache file on a background thread. Finally it returns the archive path and the app name
 * to the calling activity as the activity result, or a cancelled result if zipping fails.
 */
package com.norteren.appbuilder2.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norteren.fireman.IOUtils;
import com.norteren.appbuilder2.Apps;
import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.easyapp.AppInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.zip.ZipOutputStream;

public class AttachAppActivity extends CommonActivity {

    private ListView listView;
    private AppInfo appInfo;
    private String appName;
    private AppsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActivityLayout(R.layout.activity_attach_app);

        setTitle("Send Your App");

        listView = (ListView) findViewById(R.id.list);

        adapter = new AppsAdapter();
        listView.setAdapter(adapter);

        String[] appPaths = Apps.listApps();

        ArrayList<AppInfo> infos = new ArrayList<>();
        for (String s : appPaths) {
            AppInfo info = AppInfo.get(s);
            infos.add(info);
        }

        // Sorts by lastModified in descending order, so an app modified at 200 comes before one
        // modified at 100. List.sort is stable, so apps with equal times keep the order
        // listAppsgave them.
        infos.sort(new Comparator<AppInfo>() {
            @Override
            public int compare(AppInfo inf1, AppInfo inf2) {
                if (inf1.lastModified > inf2.lastModified) {
                    return -1;
                } else if (inf1.lastModified < inf2.lastModified) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });

        // The adapter is filled only after sorting, so rows appear in the sorted order.
        adapter.addAll(infos);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The click position indexes the same adapter that supplies the rows, so it always
                // maps to the row that was tapped.
                AppInfo info = adapter.getItem(i);
                appSelected(info);
            }
        });
    }

    private void appSelected(AppInfo info) {
        // Hiding the list while the panel shows stops a second app from being picked while the
        // first is still being zipped.
        listView.setVisibility(View.GONE);

        View preparePanel = findViewById(R.id.preparePanel);
        preparePanel.setVisibility(View.VISIBLE);

        ImageView appIcon = (ImageView) preparePanel.findViewById(R.id.appIcon);
        TextView appName = (TextView) preparePanel.findViewById(R.id.appName);

        appName.setText(info.name);

        if (info.icon != null) {
            // The icon file is loaded by path; apps without an icon show the system default app
            // icon, both here and in the list rows.
            Drawable drawable = Drawable.createFromPath(info.icon.toString());
            appIcon.setImageDrawable(drawable);
        } else {
            appIcon.setImageResource(android.R.mipmap.sym_def_app_icon);
        }

        // Every selection writes to the same archive name in the cache directory, and any earlier
        // archive is removed first.
        File outputFile = new File(getCacheDir(), "app.zip");

        if (outputFile.exists()) {
            outputFile.delete();
        }

        // Zipping runs off the main thread. The result is set before finish, so the caller
        // receives it on both the success and the failure path.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ZipOutputStream zipOut = new ZipOutputStream(new FileOutputStream(outputFile));

                    try {
                        // The last argument is the folder path length plus one: for /data/app1 it
                        // is 11, which is the length of the folder path including its trailing
                        // separator.
                        IOUtils.zipFileOrFolder(zipOut, info.appFolder, info.appFolder.toString().length() + 1);
                    }

                    finally {
                        // Closing in finally releases the stream even when zipping throws; the
                        // exception still reaches the catch below.
                        zipOut.close();
                    }

                    Intent intent = new Intent();
                    intent.putExtra("path", outputFile.toString());
                    intent.putExtra("name", info.name);

                    setResult(RESULT_OK, intent);

                } catch (IOException e) {
                    // On failure the partly written archive is deleted, so the caller never gets a
                    // path to an incomplete file.
                    Log.e("AttachAppActivity", "zipping", e);
                    outputFile.delete();
                    setResult(RESULT_CANCELED);
                }

                AttachAppActivity.this.finish();
            }
        }).start();
    }

    /**
     * The resource id is 0 because getView inflates its own row layout. Each row is inflated fresh
     * rather than reusing convertView.
     */
    private class AppsAdapter extends ArrayAdapter<AppInfo> {

        public AppsAdapter() {
            super(AttachAppActivity.this, 0);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = getLayoutInflater().inflate(R.layout.apps_item,null);

            ImageView appIcon = (ImageView) view.findViewById(R.id.appIcon);
            TextView appName = (TextView) view.findViewById(R.id.appName);

            AppInfo appInfo = getItem(position);

            appName.setText(appInfo.name);

            if (appInfo.icon != null) {
                Drawable drawable = Drawable.createFromPath(appInfo.icon.toString());
                appIcon.setImageDrawable(drawable);
            } else {
                appIcon.setImageResource(android.R.mipmap.sym_def_app_icon);
            }

            return view;
        }
    }
}
