/*
 * Links one app to a Firebase project by swapping fragments through sign-in, authorization,
 * project list, project choice and project info. Long tasks run in FirebaseViewModel, and onCreate
 * attaches callbacks to its futures that show the next fragment on success or an ErrorFragment on
 * failure. The chain loggedIn, projectListRetrieved, projectSelected, projectInfoRetrieved skips
 * any step whose data the model already holds. Fragments call the public cmd methods, which show a
 * WaitFragment and start a model call whose future callback then moves the flow on.
 */
package com.norteren.appbuilder2.ui.firebase;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.ViewModelProvider;

import com.google.common.util.concurrent.FutureCallback;
import com.norteren.appbuilder2.Keystores;
import com.norteren.appbuilder2.Stats;
import com.norteren.appbuilder2.easyapp.AppInfo;
import com.norteren.appbuilder2.firebase.FirebaseApiException;
import com.norteren.appbuilder2.ui.CommonActivity;
import com.norteren.appbuilder2.ui.GoogleUser;
import com.norteren.appbuilder2.ui.NeedSignInFragment;
import com.norteren.fireman.TokenManager;
import com.norteren.fireman.firebase.AndroidAppInfo;
import com.norteren.fireman.firebase.Project;
import com.norteren.fragments.ErrorFragment;
import com.norteren.fragments.WaitFragment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FirebaseActivity extends CommonActivity {

    private FirebaseViewModel model;
    private String appName;
	private AppInfo appInfo;
	private File firebaseDir;
	/**
	 * Results with this request code are only logged.
	 */
	private static final int RC_CHOOSE_PROJECT = 101;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "name" intent extra picks the AppInfo, and the same name goes to the model and the
        // title.
        appInfo = AppInfo.get(appName = getIntent().getStringExtra("name"));
        firebaseDir = new File(appInfo.appFolder, "firebase");
        // The result of mkdir is ignored, so an existing folder is fine.
        firebaseDir.mkdir();
        model = new ViewModelProvider(this).get(FirebaseViewModel.class);
        setupFragmentContainer();
        setTitle("Firebase: " + appName);

        // The first fragment is chosen only on a fresh start, not when the activity is recreated.
        if (savedInstanceState == null) {
        	model.setAppName(appName);
        	if (!GoogleUser.isSignedIn()) {
        		setFragment(new NeedSignInFragment());
        	} else if (TokenManager.getInstance().needLogin(GoogleUser.getEmail())) {
        		setFragment(new NeedAuthorizationFragment());
        	} else {
        		loggedIn();
        	}
        }
        
        // Callbacks are attached on every create, including recreation, so a task started by an
        // earlier instance still reaches this one.
        model.projects.setCallback(new FutureCallback<List<Project>>() {
			@Override
			public void onSuccess(List<Project> result) {
				projectListRetrieved();
			}

			@Override
			public void onFailure(Throwable t) {
				setFragment(ErrorFragment.create(new FirebaseApiException(t)));
			}
		});
        
        model.projectInfoReady.setCallback(new FutureCallback<Boolean>() {
			@Override
			public void onSuccess(Boolean result) {
				projectInfoRetrieved();
			}

			@Override
			public void onFailure(Throwable t) {
				setFragment(ErrorFragment.create(new FirebaseApiException(t)));
			}
		});
        
        // Adding an app changes the project, so its info is fetched again before
        // ProjectInfoFragment is shown.
        model.addAppDone.setCallback(new FutureCallback<Boolean>() {
			@Override
			public void onSuccess(Boolean result) {
				setFragment(WaitFragment.create("Retrieving project info"));
				model.retrieveProjectInfo();
			}

			@Override
			public void onFailure(Throwable t) {
				setFragment(ErrorFragment.create(new FirebaseApiException(t)));
			}			
        });
        
        // An update, such as a new SHA-1 from cmdAddSha1, also triggers a fresh fetch of project
        // info.
        model.updateAppDone.setCallback(new FutureCallback<Boolean>() {
			@Override
			public void onSuccess(Boolean result) {
				setFragment(WaitFragment.create("Retrieving project info"));
				model.retrieveProjectInfo();
			}

			@Override
			public void onFailure(Throwable t) {
				setFragment(ErrorFragment.create(new FirebaseApiException(t)));
			}			
        });
        
        model.retrieveAppConfigDone.setCallback(new FutureCallback<Boolean>() {

			@Override
			public void onSuccess(Boolean result) {
				// the configuration has been downloaded
				setFragment(new ProjectInfoFragment());							
			}

			@Override
			public void onFailure(Throwable t) {
				setFragment(ErrorFragment.create(new FirebaseApiException(t)));
			}        	
        });
    }

    public FirebaseViewModel getModel() {
    	return model;
	}
    
    public AppInfo getAppInfo() {
    	return appInfo;
    }
    
    private void loggedIn() {
    	// A list the model already holds is reused instead of fetched again.
    	if (!model.isProjectListRetrieved()) {
			setFragment(WaitFragment.create("Retrieving projects"));
    		model.retrieveProjects();
    	} else {
    		projectListRetrieved();
    	}
	}
    
    private void projectListRetrieved() {
    	// With no project chosen, SelectProjectFragment is shown and selectProject continues the
    	// chain.
    	if (!model.isProjectSelected()) {
    		setFragment(new SelectProjectFragment());
    	} else {
    		projectSelected();
    	}
	}

	private void projectSelected() {
    	if (!model.isProjectInfoRetrieved()) {
    		setFragment(WaitFragment.create("Retrieving project info"));
    		model.retrieveProjectInfo();
    	} else {
    		projectInfoRetrieved();
    	}
	}

	private void projectInfoRetrieved() {
		setFragment(new ProjectInfoFragment()); 
	}

	public void selectProject(Project info) {
		model.selectProject(info);
		projectSelected();
	}

	public void cmdChangeProject() {
		Stats.logEvent("firebaseProjectChange");
		model.clearProject();
		setFragment(new SelectProjectFragment());
	}

	public void cmdAddApp() {
		// Does nothing unless a project is selected.
		if (!model.hasSelectedProject()) return;
		Stats.logEvent("firebaseAddApp");
		setFragment(WaitFragment.create("Adding the app to the firebase project"));
		try {
			// The list always starts with one fixed SHA-1 and gains the SHA-1 of the app's
			// keystore.cert when that file exists; an IOException while reading it shows an error
			// instead of adding.
			ArrayList<String> hashes = new ArrayList<>();
			hashes.add("e5:8a:55:bc:fb:7e:44:a0:a8:8d:c1:74:37:85:e6:f7:a8:2e:34:af");
			File keyCert = new File(appInfo.specialFolder, "keystore.cert");
			if (keyCert.isFile()) {
				hashes.add(Keystores.getSha1(keyCert));
			}
			model.addApp(appInfo, hashes);
		} catch (IOException e) {
			setFragment(ErrorFragment.create(new FirebaseApiException(e)));
		}
	}

	public void cmdDownloadConfig() {
		Stats.logEvent("firebaseDownloadConfig");
		setFragment(WaitFragment.create("Downloading configuration file"));
		model.retrieveAppConfig(appInfo);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Sign-in success leads to authorization, while a cancel returns to the sign-in prompt.
		if (requestCode == NeedSignInFragment.RC_SIGN_IN) {
			if (resultCode == RESULT_OK) {
				GoogleUser.onActivityResult(this, data, new GoogleUser.Listener() {
					@Override
					public void onSignedIn() {
						setFragment(new NeedAuthorizationFragment());
					}
				});
			} else {
				setFragment(new NeedSignInFragment());
			}
		} else if (requestCode == NeedAuthorizationFragment.RC_FIREBASE_LOGIN) {
			if (resultCode == RESULT_OK) {
				loggedIn();
			} else {
				setFragment(new NeedAuthorizationFragment());
			}
		} else if (requestCode == RC_CHOOSE_PROJECT) {
			if (resultCode == RESULT_OK) {
				Log.i("AppFirebaseActivity", "got result");
			}
		}
	}

	public void cmdAddSha1(String sha1) {
		Stats.logEvent("firebaseAddSha1");
		setFragment(WaitFragment.create("Adding a certificate SHA1"));
		// The registered app is looked up by package name, and its hashes are changed in place.
		AndroidAppInfo app = model.getApp(appInfo.packageName);

		// The new hash is appended: with existing [a, b], copyOf gives [a, b, null] and index 2
		// becomes sha1; with no hashes the array is just [sha1].
		String[] sha1s = new String[] { sha1 };
		if (app.sha1Hashes != null) {
			sha1s = Arrays.copyOf(app.sha1Hashes, app.sha1Hashes.length + 1);
			sha1s[app.sha1Hashes.length] = sha1;
		}
		app.sha1Hashes = sha1s;
		// The updateAppDone callback then shows a wait screen and fetches project info.
		model.updateApp(app);
	}
}
