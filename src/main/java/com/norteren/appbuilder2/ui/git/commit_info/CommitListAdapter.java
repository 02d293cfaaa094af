/*
 * Adapts a list of commits for an Android list view, backed either by a LazyListFromIterator over
 * a commit iterator or by a fixed array. Each row's view is built from its commit. Registered
 * DataSetObservers are told of changes only when reading an item through get changes the list's
 * size. Commits with a zero commit time get a brief row showing only their shortened id; the
 * others show the short message, the id and the formatted time.
 */
package com.norteren.appbuilder2.ui.git.commit_info;

import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.norteren.appbuilder2.AppBuilder;
import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.git.AppGit;
import com.norteren.utils.LazyListFromIterator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jgit.revwalk.RevCommit;

public class CommitListAdapter implements ListAdapter {
    private final List<RevCommit> list;
    /**
     * Observers registered by the list view; notifyListeners calls onChanged on each in
     * registration order.
     */
    private final ArrayList<DataSetObserver> observers = new ArrayList<>();

    public CommitListAdapter(Iterator<RevCommit> it) {
        this.list = new LazyListFromIterator(it);
    }

    public CommitListAdapter(RevCommit[] commits) {
        // Arrays.asList gives a fixed-size view backed by the array, so this list's size never
        // changes and get never notifies.
        this.list = Arrays.asList(commits);
    }

    private void notifyListeners() {
        for(DataSetObserver observer: observers) {
            observer.onChanged();
        }
    }

    /**
     * Unlike get, this reads without the size check, so observers are not notified even if the
     * read changes the list's size.
     */
    public RevCommit getCommit(int position) {
        return list.get(position);
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        observers.add(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return get(position);
    }

    /**
     * The size is taken before and after the read. If reading the element changed it, for example
     * from 20 to 40, observers get onChanged so the view asks for the new count.
     */
    public RevCommit get(int position) {
        int size = list.size();
        RevCommit commit = list.get(position);
        if (size != list.size()) notifyListeners();
        return commit;
    }

    public long getItemId(int position) {
        RevCommit commit = list.get(position);
        String name = commit.toString();
        // The id is the hash of the commit's string form; hasStableIds reports false, so these ids
        // are not promised to stay the same across changes.
        return name.hashCode();
    }

    public boolean hasStableIds() {
        return false;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        RevCommit commit = get(position);
        int time = commit.getCommitTime();

        // A commit time of zero selects the brief layout with only the shortened id, so no message
        // or time is read for that row.
        if (time == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.commit_list_item_brief, null);
            TextView tvName = view.findViewById(R.id.name);
            tvName.setText(AppGit.shortenId(commit.getName()));
            return view;
        }
        else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.commit_list_item, null);
            String message = commit.getShortMessage();

            TextView tvMessage = view.findViewById(R.id.message);
            tvMessage.setText(message);

            TextView tvName = view.findViewById(R.id.name);
            tvName.setText(AppGit.shortenId(commit.getName()));

            TextView tvDate = view.findViewById(R.id.date);
            // The int seconds value is cast to long before multiplying: 1700000000 * 1000 would
            // overflow an int, but as a long it gives 1700000000000.
            long millis = (long)time*1000;
            String date = AppBuilder.formatDate(millis);
            tvDate.setText(date);

            return view;
        }
    }

    public int getViewTypeCount() {
        // Both layouts count as one view type, matching getItemViewType returning 0 for every
        // position.
        return 1;
    }

    public boolean isEmpty() {
        return list.size() == 0;
    }

    public boolean areAllItemsEnabled() {
        return true;
    }

    public boolean isEnabled(int position) {
        return true;
    }

    public int getItemViewType(int position) {
        return 0;
    }
}
