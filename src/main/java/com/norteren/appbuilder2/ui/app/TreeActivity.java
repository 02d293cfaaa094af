/*
 * Hosts the tree editor for the app named by the "name" extra. While a TreeActivityModel loads
 * that app in the background it shows a waiting fragment, then replaces it with an AppTreeFragment
 * that starts at the "selectedNode" node. As the TreeViewFactory it builds rows from a pool of
 * prebuilt tree_node views, inflates each node's own layout into the row's card and lets the node
 * bind the row. It saves through the model on pause and before running the app.
 */
package com.norteren.appbuilder2.ui.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.norteren.fireman.IOUtils;
import com.norteren.android.tree.TreeNode;
import com.norteren.android.tree.TreeViewFactory;
import com.norteren.appbuilder2.Apps;
import com.norteren.appbuilder2.Deliveries;
import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.app_types.CommonNode;
import com.norteren.appbuilder2.easyapp.EasyApp;
import com.norteren.appbuilder2.easyapp.EasyAppSource;
import com.norteren.appbuilder2.ui.AppBuilderErrorActivity;
import com.norteren.appbuilder2.ui.CommonActivity;
import com.norteren.appbuilder2.ui.RunActivity;
import com.norteren.appbuilder2.ui.main.ui.SearchDialogFragment;
import com.norteren.concurrent.MainThreadExecutor;
import com.norteren.fragments.WaitFragment;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;

public class TreeActivity extends CommonActivity
implements EasyAppSource, TreeViewFactory {
	/**
	 * Target number of prebuilt row views kept ready for createView.
	 */
	private static final int POOL_SIZE = 50;
	/**
	 * Request code checked in onActivityResult; an OK result for it restarts this screen.
	 */
	public static int RC_HISTORY = 102;
	private TreeActivityModel model;
	private SearchDialogFragment.SearchSession searchSession;
	private String appName;
	/**
	 * Node id for the first selection, or -1 when the extra is absent.
	 */
	private int selectedNode;
	private final ArrayList<View> viewPool = new ArrayList<>();

	public void setSearchSession(SearchDialogFragment.SearchSession searchSession) {
		this.searchSession = searchSession;
	}

	public SearchDialogFragment.SearchSession getSearchSession() {
		return searchSession;
	}
	
	public AppTreeFragment getAppTree() {
		// Returns null while the waiting fragment or any other fragment is shown.
		Fragment f = this.getFragment();
		if (f instanceof AppTreeFragment) {
			return (AppTreeFragment) f;
		}
		return null;
	}

    @Override
    protected void onCreate(Bundle bnd) {
		super.onCreate(bnd);
        Intent intent = getIntent();
		appName = intent.getStringExtra("name");
		// The model survives configuration changes, so a recreated activity reuses an app that is
		// already loaded.
		model = new ViewModelProvider(this).get(TreeActivityModel.class);
		// The inline folder under .system is cleared only on a fresh start, not when the activity
		// is recreated from saved state.
		if (bnd == null) IOUtils.deleteFolder(new File(Apps.getAppFolder(appName), ".system/inline"));
		// The extra was read and dropped; it now becomes the tree's initial selection.
		selectedNode = intent.getIntExtra("selectedNode", -1);
		setupFragmentContainer();
		setTitle(appName);
		if (model.getEasyApp() == null) {
			setFragment(WaitFragment.create("Loading"));
			model.loadApp(appName);
		}
		setupListeners();
		addToPool();
    }

	private void setupListeners() {
		listenToFuture(model.appLoaded, this::onAppLoaded);
	}

	/**
	 * Inflates at most ten views per main-thread pass and reposts itself until the pool holds
	 * POOL_SIZE views; starting from empty, that takes five passes of ten.
	 */
	private void addToPool() {
		if (viewPool.size() < POOL_SIZE) {
			int count = POOL_SIZE - viewPool.size();
			if (count > 10)
				count = 10;
			for (int i = 0; i < count; i++) {
				View view = LayoutInflater.from(this).inflate(R.layout.tree_node, null);
				viewPool.add(view);
			}
			if (viewPool.size() < POOL_SIZE)
				MainThreadExecutor.getMainHandler().post( // fill the rest in later passes
						this::addToPool
				);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches the viewer from the model, which can outlive this activity.
		if (model != null)
			model.setAppViewer(null);
	}
	
	private void onAppLoaded() {
		AppTreeFragment tree = new AppTreeFragment();
		Bundle args = new Bundle();
		args.putInt("initialSelection", selectedNode);
		tree.setArguments(args);
		setFragment(tree);
	}
	
	public EasyApp getEasyApp() {
		return model.getEasyApp();
	}
	
	@Override
	public int getViewType(TreeNode node) {
		return ((CommonNode) node).getValueLayout();
	}
	
	/**
	 * Takes the last pooled view, so removing it from the ArrayList moves no elements, and
	 * inflates a new row only when the pool is empty. A nonzero viewType is the node's layout id
	 * and is inflated into the card; 0 leaves the card empty.
	 */
	public View createView(ViewGroup parent, int viewType) {
		View view;
		if (viewPool.isEmpty())
			view = LayoutInflater.from(parent.getContext())
			.inflate(R.layout.tree_node, null);
		else {
			int last = viewPool.size() - 1;
			view = viewPool.get(last);
			viewPool.remove(last);
		}
		if (viewType != 0) {
			ViewGroup card = view.findViewById(R.id.card);
			LayoutInflater.from(parent.getContext()).inflate(viewType, card, true);
		}
		return view;
	}

	public void bindView(View view, TreeNode node) {
		((CommonNode) node).bindView(view, true);
	}

	public class ActivityResult extends Deliveries.Result {
		public int requestCode;
		public int resultCode;
		public Intent intent;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The returned future is not awaited, so pausing does not wait for the save to finish.
		model.ensureSaved();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.run, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		if (menuItem.getItemId() == R.id.run) {
			cmdRun();
			return true;
		}
		return false;
	}

	private void cmdRun() {
		// Runs the app only after the queued save completes; a failed save goes to onError
		// instead, and both callbacks run on the main thread.
		Futures.addCallback(
				model.ensureSaved(),
				new FutureCallback<Boolean>() {
					@Override public void onSuccess(Boolean d) {
						RunActivity.run(TreeActivity.this, appName);
					}
					@Override public void onFailure(Throwable t) {
						onError(t);
					}
				},
				MainThreadExecutor.get()
		);
	}

	private void startErrorActivity(Throwable t) {
		Intent intent = new Intent(this, AppBuilderErrorActivity.class);
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		t.printStackTrace(pw);
		pw.close();
		intent.putExtra("trace", sw.toString());
		intent.putExtra("name", appName);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == RC_HISTORY && resultCode == RESULT_OK) {
			// Restarts with a copy of the launch intent, so the new activity gets a new model and
			// loads the app again.
			startActivity(new Intent(getIntent()));
			finish();
		}
	}

	@Override
	public boolean showAd() {
		return false;
	}
}
