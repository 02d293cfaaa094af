/*
 * Pages through an app's commits from one iterator, which AppGit.listCommits supplies on the first
 * load. Keys are list positions, and a load succeeds only when its key equals how many commits
 * were already read. A null iterator gives an EmptyException error; any other failure becomes an
 * error result.
 */
package com.norteren.appbuilder2.ui.git.history;

import androidx.annotation.NonNull;
import androidx.paging.PagingSource;
import androidx.paging.PagingState;
import androidx.paging.rxjava3.RxPagingSource;

import com.norteren.appbuilder2.git.AppGit;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jgit.revwalk.RevCommit;

public class CommitPagingSource extends RxPagingSource<Integer, RevCommit>  {
	private int position;
	private Iterator<RevCommit> iterator;
	private final String appName;
	private boolean didRequest;
	
	public CommitPagingSource(String appName) {
		this.appName = appName;
	 }

    @NonNull
    @Override
    public Single<PagingSource.LoadResult<Integer, RevCommit>> loadSingle(@NonNull PagingSource.LoadParams<Integer> params) {
    	return Single.<PagingSource.LoadResult<Integer, RevCommit>>fromCallable(() -> {
    		try {
        		// The repository is opened lazily on the first load, which runs on the io
        		// scheduler.
        		if (!didRequest) {
        			iterator = AppGit.get(appName).listCommits();
        			didRequest = true;
        		}
        		int index;
        		// A null key is the initial load and starts at position 0.
        		if (params.getKey() == null) index = 0;
        		else index = params.getKey();
        		int count = params.getLoadSize();
        		List<RevCommit> list = new ArrayList<>();
        		// The iterator cannot rewind, so only the next position can be read; with 120
        		// commits and size 50, key 0 reads 0–49 with next key 50, key 50 reads 50–99, and
        		// key 100 reads 20 with no next key.
        		if (index == position) {
    	    		if (iterator != null) {
    		        	while (iterator.hasNext() && position < index + count) {
    		        		list.add(iterator.next());
    		        		position++;
    		        	}
    		        	return new PagingSource.LoadResult.Page<>(
    		        			list, 
    		        			index == 0 ? null : index - 1,
    		        			iterator.hasNext() ? position : null);
    	    		}
    	    		else return new PagingSource.LoadResult.Error<>(new EmptyException());
	    		}
        		else throw new java.lang.Error("CommitPagingSource: index out of sequence: " +
        					"index="+index + ", position="+position);
    		} catch (Throwable x) {
                return new PagingSource.LoadResult.Error<>(x);
    		}
    	}).subscribeOn(Schedulers.io());
    }

    @Override
    public Integer getRefreshKey(@NonNull PagingState<Integer, RevCommit> state) {
        return null;
    }

    public class EmptyException extends Exception {
        public EmptyException() {
            super("Empty");
        }
    }
}
