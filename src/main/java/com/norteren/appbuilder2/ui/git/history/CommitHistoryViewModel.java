/*
 * Builds, once per ViewModel, a paging flow of an app's commits backed by CommitPagingSource. The
 * flow is cached in the ViewModel scope, so the loaded pages are kept across activity recreation.
 */
package com.norteren.appbuilder2.ui.git.history;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;
import androidx.paging.Pager;
import androidx.paging.PagingConfig;
import androidx.paging.PagingData;
import androidx.paging.rxjava3.PagingRx;

import io.reactivex.rxjava3.core.Flowable;

import kotlinx.coroutines.CoroutineScope;

import org.eclipse.jgit.revwalk.RevCommit;

public class CommitHistoryViewModel extends ViewModel {

    public Flowable<PagingData<RevCommit>> pagingDataFlow;

    public void init(String appName) {
        if (pagingDataFlow != null) {
            return;
        }
        CommitPagingSource commitPagingSource;
        commitPagingSource = new CommitPagingSource(appName);

        pagingDataFlow = PagingRx.getFlowable(
                new Pager<>(
                        new PagingConfig(50, 50, false, 50, 24950),
                        () -> {
                            return commitPagingSource;
                        }));
        CoroutineScope coroutineScope = ViewModelKt.getViewModelScope(this);
        // Replaces the raw flow with the cached one, so every subscriber shares one load.
        pagingDataFlow = PagingRx.cachedIn(pagingDataFlow, coroutineScope);
    }
}
