/*
 * Swaps the content of one RelativeLayout between an error panel, a message panel with clickable
 * links and a list, removing the previous children each time. The constructor captures the
 * container, its context and the app name. setOnListItemClickListener only reaches the ListView
 * built by the latest setList, so call it after setList; before any setList it does nothing.
 */
package com.norteren.appbuilder2.ui.main.ui;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norteren.appbuilder2.Apps;
import com.norteren.appbuilder2.R;

import java.io.File;
import java.util.List;

public class BottomAreaManager {

    private final RelativeLayout bottomView;
    private final Context context;
    private String appName;
    private File appFolder;

    public BottomAreaManager(String appName, View bottomView) {
        this.bottomView = (RelativeLayout) bottomView;
        context = this.bottomView.getContext();
        this.appName = appName;
        appFolder = Apps.getAppFolder(appName);
    }

    public void clear() {
        this.bottomView.removeAllViews();
    }

    public String getAppName() {
        return appName;
    }

    public void setError(String error, String detail) {
        clear();

        // With attachToRoot true, inflate returns the container itself, so the findViewById calls
        // below search the panel that was just added.
        View bottomView = LayoutInflater.from(context).inflate(R.layout.bottom_error, this.bottomView, true);
        ((TextView)bottomView.findViewById(R.id.text)).setText(error);
        // When detail is null, the detail view keeps whatever text the layout gives it.
        if(detail != null) ((TextView)bottomView.findViewById(R.id.detail)).setText(detail);
    }

    public void setMessage(CharSequence message) {
        clear();
        View bottomView = LayoutInflater.from(context).inflate(R.layout.bottom_message, this.bottomView, true);
        TextView text = bottomView.findViewById(R.id.text);
        // LinkMovementMethod makes link spans in the message clickable; plain strings show as
        // normal text.
        text.setMovementMethod(LinkMovementMethod.getInstance());
        text.setText(message);
	}

    /**
     * Holds the ListView from the latest setList; clear() and the other panels do not reset it.
     */
    private ListView listView;
    
    public <T> void setList(List<T> items, ListItemInflater<T> inflater) {
        clear();
        View bottomView = LayoutInflater.from(context).inflate(R.layout.bottom_list, this.bottomView, true);
        listView = bottomView.findViewById(R.id.list);
        // The adapter builds each row through the given inflater, so the item type T and the
        // inflater must match.
        InflatedItemsListAdapter adapter = new InflatedItemsListAdapter(inflater);
        adapter.setList(items);
        listView.setAdapter(adapter);
    }

    public void setOnListItemClickListener(AdapterView.OnItemClickListener listener) {
        if(listView != null) {
            listView.setOnItemClickListener(listener);
        }
    }
}
