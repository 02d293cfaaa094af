/*
 * Shows the commits of the app named by the "name" extra as a paged list. It subscribes to the
 * view model's cached paging flow and submits each PagingData to the adapter against the activity
 * lifecycle. An empty-state view appears when the first load fails with EmptyException. Tapping a
 * commit opens CommitInfoActivity with the app name and the commit id.
 */
package com.norteren.appbuilder2.ui.git.history;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.paging.LoadState;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norteren.appbuilder2.Apps;
import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.ui.CommonActivity;
import com.norteren.appbuilder2.ui.git.commit_info.CommitInfoActivity;

import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;

import org.eclipse.jgit.revwalk.RevCommit;

public class CommitHistoryActivity extends CommonActivity {

    private CommitRecyclerAdapter adapter;
    private CommitHistoryViewModel model;
    private File appFolder;
    private RecyclerView recyclerView;
    private Disposable disposable;
    private String appName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        appName = intent.getStringExtra("name");
        appFolder = Apps.getAppFolder(appName);
        model = new ViewModelProvider(this).get(CommitHistoryViewModel.class);
        // init returns early when already called, so a recreated activity gets the same cached
        // flow.
        model.init(appName);

        setActivityLayout(R.layout.activity_commit_history);
        setTitle("Commit History");

        recyclerView = findViewById(R.id.commitList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        adapter = new CommitRecyclerAdapter();
        // Reacts only to an initial (refresh) load that failed because there are no commits; the
        // null return satisfies the Kotlin Unit-returning callback.
        adapter.addLoadStateListener(states -> {
                    if (states.getRefresh() instanceof LoadState.Error  &&
                            ((LoadState.Error) states.getRefresh()).getError() instanceof CommitPagingSource.EmptyException)
                        findViewById(R.id.empty).setVisibility(View.VISIBLE);
                    return null;
                }
        );
        recyclerView.setAdapter(adapter);
        // Disposed in onDestroy so the flow stops delivering to a destroyed activity.
        disposable = model.pagingDataFlow.subscribe(commitPagingData -> {
            adapter.submitData(getLifecycle(), commitPagingData);
        });
        adapter.setClickListener(new CommitRecyclerAdapter.ItemClickListener() {
            public void onItemClick(RevCommit commit) {
                Intent intent = new Intent(CommitHistoryActivity.this, CommitInfoActivity.class);
                intent.putExtra("appName", appName);
                // getName yields the commit's full hex id.
                intent.putExtra("commit", commit.getId().getName());
                startActivity(intent);
            }
        });
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), LinearLayoutManager.VERTICAL));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposable.dispose();
    }
}
