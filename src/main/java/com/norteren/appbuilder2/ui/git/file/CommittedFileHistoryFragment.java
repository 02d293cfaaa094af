/*
 * Lists the versions of a file from the activity-scoped CommittedFileViewModel and highlights one
 * selected row. Selecting a row, by tap or automatically on first creation, records the index,
 * redraws the list, and asks CommittedFileActivity to load that version's content. When a commit
 * argument is present, the first selection waits for the model's commit result and picks the
 * version with the matching commit id, falling back to row 0. The selected index is saved and
 * restored across recreation.
 */
package com.norteren.appbuilder2.ui.git.file;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.common.util.concurrent.FutureCallback;
import com.norteren.appbuilder2.AppBuilder;
import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.git.FileVersionInfo;

import java.util.List;

public class CommittedFileHistoryFragment extends Fragment {
    private List<FileVersionInfo> data;
    private ListView listView;
    private int selectedIndex = -1;
    private CommittedFileViewModel model;
    TheAdapter adapter;
    private String commit;

    public CommittedFileHistoryFragment() {
        Log.i("CommittedFileHistoryFragment", "new instance");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.committed_file_history, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // With no argument, commit stays null and setSelection picks row 0 directly.
            commit = args.getString("commit", null);
        }
        // This is the same model instance the activity uses. The activity adds this fragment only
        // after a non-empty version list has arrived.
        model = new ViewModelProvider(getActivity()).get(CommittedFileViewModel.class);
        data = model.versions.get();
        listView = view.findViewById(R.id.list);
        listView.setAdapter(adapter = new TheAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setSelection(position);
            }
        });
        // Only on first creation; after recreation, onViewStateRestored brings back the saved
        // index instead of selecting and loading again.
        if (savedInstanceState == null) setSelection();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("selectedIndex", selectedIndex);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            selectedIndex = savedInstanceState.getInt("selectedIndex", -1);
        }
    }

    private void setSelection() {
        if (commit != null) {
            model.commit.setCallback(new FutureCallback<String>() {
                @Override
                public void onSuccess(String id) {
                    // Linear search by commit id; for example, with ids [a, b, c] and id b, row 1
                    // is selected and scrolled to. No match, or a failed commit request, selects
                    // row 0.
                    int n = data.size();
                    for (int i=0; i<n; i++) {
                        FileVersionInfo vers = data.get(i);
                        if (vers.commitId.equals(id)) {
                            setSelection(i);
                            listView.smoothScrollToPosition(selectedIndex);
                            return;
                        }
                    }
                    setSelection(0);
                }

                @Override
                public void onFailure(Throwable throwable) {
                    setSelection(0);
                }
            });
        } else {
            setSelection(0);
        }
    }

    /**
     * The index must be valid for data, or data.get throws. notifyDataSetInvalidated redraws every
     * row with the new highlight, and then the activity fetches the content for that version's id.
     */
    private void setSelection(int i) {
        selectedIndex = i;
        adapter.notifyDataSetInvalidated();
        FileVersionInfo version = data.get(selectedIndex);
        CommittedFileActivity activity = (CommittedFileActivity) getActivity();
        activity.loadContent(version.id);
    }

    private class TheAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A null list shows as empty.
            return data ==null? 0 : data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on each call rather than reusing convertView, so no row
            // keeps a highlight from an earlier selection.
            View view = getLayoutInflater().inflate(R.layout.committed_file_history_item, parent, false);
            FileVersionInfo vers = data.get(position);
            TextView dateView = view.findViewById(R.id.date);
            // time is in seconds, and multiplying by 1000L in long arithmetic gives milliseconds;
            // for example, 60 becomes 60000.
            dateView.setText(AppBuilder.formatDate(1000L * vers.time));
            if (position == selectedIndex) {
                view.setBackgroundColor(getResources().getColor(R.color.buttonBackgroundSelected));
            }
            return view;
        }
    }
}
