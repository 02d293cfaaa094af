/*
 * Folder screen titled "Hosting" whose root is the hosting public directory from the app's
 * firebase.json, placed under "firebase/". If the file can't be read or defines no public
 * directory, getRootPath shows the error screen, finishes the activity and returns an empty
 * string.
 */
package com.norteren.appbuilder2.ui;

import com.norteren.appbuilder2.Apps;
import com.norteren.appbuilder2.firebase.FirebaseApiException;
import com.norteren.appbuilder2.firebase.FirebaseJson;
import com.norteren.appbuilder2.firebase.FirebaseManager;

import java.io.IOException;

public class FirebaseHostingFolderActivity extends FolderActivity {
	@Override
	protected String getTitlePrefix() {
		return "Hosting";
	}

	@Override
	protected String getRootPath() {
		try {
			FirebaseJson firebaseJson = FirebaseManager.getFirebaseJson(Apps.getAppFolder(getAppName()));
			// A missing hosting section and a missing public directory both go through the same
			// error path as a read failure.
			if (firebaseJson.hosting == null || firebaseJson.hosting.publicDir == null)
				throw new FirebaseApiException("No public directory defined in firebase.json file.");
			return "firebase/" + firebaseJson.hosting.publicDir;
		} catch (IOException | FirebaseApiException e) {
			ErrorActivity.start(this, e);
			finish();
			return "";
		}
	}

}
