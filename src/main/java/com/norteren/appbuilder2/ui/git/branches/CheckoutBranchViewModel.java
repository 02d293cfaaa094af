/*
 * Keeps one future for each git step of the checkout flow (status, commit, discard and checkout)
 * so that CheckoutBranchActivity can start a step and then attach its callback. Each starter asks
 * AppGit for the app's repository and stores the future it returns. If getting the repository
 * throws AppGitException, the starter stores an already failed future instead. A getter returns
 * null until its starter has run, so callers start a step before reading its future.
 */
package com.norteren.appbuilder2.ui.git.branches;

import androidx.lifecycle.ViewModel;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.norteren.appbuilder2.git.AppGit;
import com.norteren.appbuilder2.git.AppGitException;

import org.eclipse.jgit.api.Status;
import org.eclipse.jgit.lib.Ref;
import org.eclipse.jgit.revwalk.RevCommit;

public class CheckoutBranchViewModel extends ViewModel {

	private ListenableFuture<Ref> futureRef;
	private ListenableFuture<Status> futureStatus;
	private ListenableFuture<RevCommit> futureCommit;
	private ListenableFuture<Boolean> futureDiscard;

	public ListenableFuture<Ref> getFutureRef(){
		return futureRef;
	}
	public ListenableFuture<Status> getFutureStatus(){
		return futureStatus;
	}
	public ListenableFuture<RevCommit> getFutureCommit(){
		return futureCommit;
	}
	public ListenableFuture<Boolean> getFutureDiscard(){
		return futureDiscard;
	}

	/**
	 * Calling a starter again replaces the stored future.
	 */
	public void checkoutBranch(String appName, String name, boolean force){
		try {
			futureRef = AppGit.get(appName).checkoutBranch(name, force);
		} catch (AppGitException e) {
			futureRef = Futures.immediateFailedFuture(e);
		}
	}

	public void status(String appName){
		try {
			futureStatus = AppGit.get(appName).getStatus();
		} catch (AppGitException e){
			futureStatus = Futures.immediateFailedFuture(e);
		}
	}
	
	public void commit(String appName, String message){
		try {
			futureCommit = AppGit.get(appName).commitAsync(message, true);
		} catch (AppGitException e){
			futureCommit = Futures.immediateFailedFuture(e);
		}
	}

	public void discard(String appName){
		try {
			futureDiscard = AppGit.get(appName).discardChanges();
		} catch (AppGitException e){
			futureDiscard = Futures.immediateFailedFuture(e);
		}
	}

}
