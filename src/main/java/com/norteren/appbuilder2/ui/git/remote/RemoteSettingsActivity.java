/*
 * Lets the user pick a remote repository for an app, either a GitHub user and repository or any
 * other URL, with a token or a user name and password, and save that choice. onCreate fills the
 * fields from the app's RemoteSettings and checks the matching radio buttons. A radio change runs
 * updateSections, which shows the chosen sections and then updateButtons; every text edit also
 * runs updateButtons, which validates the fields to enable Save and Obtain. cmdSave stores the
 * credentials, then applies the remote through AppGit; the GitHub path completes asynchronously on
 * the main thread before the final save and finish.
 */
package com.norteren.appbuilder2.ui.git.remote;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.norteren.appbuilder2.AppBuilder;
import com.norteren.appbuilder2.Apps;
import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.git.AppGit;
import com.norteren.appbuilder2.git.AppGitException;
import com.norteren.appbuilder2.git.RemoteSettings;
import com.norteren.appbuilder2.ui.CommonActivity;
import com.norteren.concurrent.MainThreadExecutor;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Pattern;

public class RemoteSettingsActivity extends CommonActivity {
	private String appName;
	/**
	 * Loaded once in onCreate; cmdSave changes and saves this same instance, so values set in one
	 * step are written by the later saves.
	 */
	private RemoteSettings rs;
	private File appFolder;

	private EditText etGithubUser;
	private EditText etGithubRepo;
	private EditText etOtherUrl;
	private EditText etToken;
	private EditText etUserName;
	private EditText etPassword;

	private RadioButton rbUseGitHub;
	private RadioButton rbUseOther;
	private RadioButton rbUseToken;
	private RadioButton rbUsePassword;

	private Button btSave;
	private Button btObtain;

	private ViewGroup githubSection;
	private ViewGroup otherSection;
	private ViewGroup tokenSection;
	private ViewGroup passwordSection;

	private RadioGroup rgRepo;
	private RadioGroup rgCred;

	@Override
	public boolean showAd() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent i = getIntent();
		appName = i.getStringExtra("name");
		appFolder = Apps.getAppFolder(appName);
		rs = new RemoteSettings(appName);

		setActivityLayout(R.layout.activity_vc_remote_settings);
		setTitle("Remote Repository Settings");

		rgRepo = findViewById(R.id.rgRepo);
		rgCred = findViewById(R.id.rgCred);

		rbUseGitHub = findViewById(R.id.useGitHub);
		rbUseOther = findViewById(R.id.useOther);
		rbUseToken = findViewById(R.id.useToken);
		rbUsePassword = findViewById(R.id.usePassword);

		githubSection = findViewById(R.id.githubSection);
		otherSection = findViewById(R.id.otherSection);
		tokenSection = findViewById(R.id.tokenSection);
		passwordSection = findViewById(R.id.passwordSection);

		btSave = findViewById(R.id.save);
		btObtain = findViewById(R.id.obtain);

		etGithubUser = findViewById(R.id.githubUser);
		etGithubRepo = findViewById(R.id.githubRepo);
		etOtherUrl = findViewById(R.id.otherUrl);
		etToken = findViewById(R.id.token);
		etUserName = findViewById(R.id.username);
		etPassword = findViewById(R.id.password);

		setupField(etGithubUser, rs.getGithubUser());
		setupField(etGithubRepo, rs.getGithubRepo());
		setupField(etOtherUrl, rs.getOtherUrl());
		setupField(etToken, rs.getToken());
		setupField(etUserName, rs.getUserName());
		setupField(etPassword, rs.getPassword());

		// Listeners are attached before the buttons are checked below, so the initial check
		// already updates the sections.
		rgRepo.setOnCheckedChangeListener((group, checkedId) -> updateSections());
		rgCred.setOnCheckedChangeListener((group, checkedId) -> updateSections());

		if (rs.useGitHub()) rbUseGitHub.setChecked(true);
		else rbUseOther.setChecked(true);

		if (rs.useToken()) rbUseToken.setChecked(true);
		else rbUsePassword.setChecked(true);

		btSave.setOnClickListener(v -> cmdSave());
		btObtain.setOnClickListener(v -> cmdObtain());

		// Called anyway, because checking a button that is already checked fires no change event.
		updateSections();
		updateButtons();
	}

	/**
	 * The text is set before the watcher is attached, so the initial fill does not run
	 * updateButtons; a null value leaves the field as laid out.
	 */
	private void setupField(EditText et, String value) {
		if (value != null) et.setText(value);
		et.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateButtons();
			}
		});
	}

	private void updateSections() {
		otherSection.setVisibility(rbUseOther.isChecked() ? View.VISIBLE : View.GONE);
		githubSection.setVisibility(rbUseGitHub.isChecked() ? View.VISIBLE : View.GONE);
		tokenSection.setVisibility(rbUseToken.isChecked() ? View.VISIBLE : View.GONE);
		passwordSection.setVisibility(rbUsePassword.isChecked() ? View.VISIBLE : View.GONE);
		updateButtons();
	}

	/**
	 * Only the repository fields decide Save; credentials are not checked. Because &&
	 * short-circuits, the repository is not validated while the user name fails, so no repository
	 * error shows yet: with user "alice" and an empty repository, Save stays disabled. Obtain
	 * needs GitHub mode and a valid user name only.
	 */
	private void updateButtons() {
		boolean canSave = true;
		if (rbUseGitHub.isChecked()) {
			canSave = canSave & (gitHubUserOK() && gitHubRepoOK());
		} else {
			canSave = canSave & urlOK();
		}
		btSave.setEnabled(canSave);
		btObtain.setVisibility(rbUseGitHub.isChecked() ? View.VISIBLE : View.GONE);
		boolean canObtain = true;
		canObtain = canObtain & rbUseGitHub.isChecked();
		canObtain = canObtain && gitHubUserOK();
		btObtain.setEnabled(canObtain);
	}

	/**
	 * One to 39 letters or digits, with single hyphens only between them: "a-b" matches, while
	 * "a--b", "-ab" and "ab-" fail.
	 */
	private static Pattern gitHubUserPattern = Pattern.compile("^[a-z\\d](?:[a-z\\d]|-(?=[a-z\\d])){0,38}$", Pattern.CASE_INSENSITIVE);
	/**
	 * One or more segments joined by "/", each made of letter and digit runs joined by one ".",
	 * "_", "__" or a run of hyphens: "my-app.v2" matches, "a..b" fails.
	 */
	private static Pattern gitHubRepoPattern = Pattern.compile("[a-z0-9]+((\\.|_|__|-+)[a-z0-9]+)*(/[a-z0-9]+((\\.|_|__|-+)[a-z0-9]+)*)*", Pattern.CASE_INSENSITIVE);

	private boolean gitHubUserOK() {
		boolean ok;
		String s = etGithubUser.getText().toString();
		// An empty field fails without setting an error.
		if (s.isEmpty()) ok = false;
		else {
			ok = gitHubUserPattern.matcher(s).matches();
			etGithubUser.setError(ok ? null : "Invalid format");
		}
		return ok;
	}

	private boolean gitHubRepoOK() {
		boolean ok;
		String s = etGithubRepo.getText().toString();
		if (s.isEmpty()) ok = false;
		else {
			ok = gitHubRepoPattern.matcher(s).matches();
			etGithubRepo.setError(ok ? null : "Invalid format");
		}
		return ok;
	}

	private boolean urlOK() {
		boolean ok;
		String s = etOtherUrl.getText().toString();
		if (s.isEmpty()) ok = false;
		else {
			try {
				URL url = new URL(s);
				String protocol = url.getProtocol();
				if (protocol == null || protocol.isEmpty()) {
					ok = false;
					etOtherUrl.setError("The protocol part is missing");
				} else {
					String authority = url.getAuthority();
					// file: URLs (a local repository) have no authority part and need none
					if ((authority == null || authority.isEmpty()) && !"file".equals(protocol)) {
						ok = false;
						etOtherUrl.setError("The authority part is missing");
					} else {
						ok = true;
					}
				}
			} catch (MalformedURLException e) {
				ok = false;
				etOtherUrl.setError("Invalid format");
			}
		}
		return ok;
	}

	private void snackbar(String message) {
		runOnUiThread(() -> Snackbar.make(findViewById(R.id.root), message, Snackbar.LENGTH_SHORT).show());
	}

	/**
	 * Walks to the innermost cause, stopping where a cause points to itself, so the root message
	 * is shown: an IOException wrapping another exception shows the inner one's message.
	 */
	private void showError(Throwable exc) {
		while (true) {
			Throwable cause = exc.getCause();
			if (cause == null || cause == exc) break;
			exc = cause;
		}
		String s = exc.getMessage();
		String message = "Could not save the settings:\n" + s;
		Snackbar.make(findViewById(R.id.root), message, Snackbar.LENGTH_LONG).show();
	}

	/**
	 * Credentials are saved first, so they persist even if opening the repository or setting the
	 * remote fails afterwards.
	 */
	private void cmdSave() {
		if (rbUseToken.isChecked()) {
			String token = etToken.getText().toString();
			rs.setToken(token);
		} else {
			String userName = etUserName.getText().toString();
			String password = etPassword.getText().toString();
			rs.setPassword(userName, password);
		}
		try {
			rs.save();
		} catch (IOException e) {
			showError(e);
			return;
		}
		AppGit git = null;
		try {
			git = AppGit.get(appName);
		} catch (AppGitException e) {
			showError(e);
			return;
		}

		if (rbUseGitHub.isChecked()) {
			String user = etGithubUser.getText().toString();
			String repo = etGithubRepo.getText().toString();
			// Set in memory before the asynchronous update, but written only in onSuccess, so a
			// failed update leaves the GitHub values unsaved.
			rs.setGitHub(user, repo);
			Futures.addCallback(git.setGithub(user, repo), new FutureCallback<Boolean>() {
				@Override
				public void onSuccess(Boolean result) {
					try {
						rs.save();
						// The application context is used so the toast still shows after finish
						// closes this activity.
						Toast.makeText(AppBuilder.getAppContext(), "Saved", Toast.LENGTH_SHORT).show();
					} catch (IOException e) {
						showError(e);
						return;
					}
					finish();
				}

				@Override
				public void onFailure(Throwable t) {
					showError(t);
				}
			}, MainThreadExecutor.get());
		} else {
			// The other-URL path is synchronous.
			String url = etOtherUrl.getText().toString();
			rs.setOtherUrl(url);
			try {
				AppGit.get(appName).setRemoteUrl(url);
				// The first save above ran before the URL was set: save again, then close as the
				// GitHub branch does.
				rs.save();
				finish();
			} catch (AppGitException e) {
			} catch (IOException e) {
				showError(e);
			}
		}
	}

	/**
	 * Opens the GitHub token page through a chooser; reachable only while the button is enabled in
	 * GitHub mode.
	 */
	private void cmdObtain() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("https://github.com/settings/tokens"));
		startActivity(Intent.createChooser(intent, "Generate GitHub Token"));
	}
}
