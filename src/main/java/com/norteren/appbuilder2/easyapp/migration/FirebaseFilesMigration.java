/*
 * Moves special/google-services.json into the app's Firebase folder and creates that folder first.
 * When the file is absent or is not a regular file, the migration does nothing.
 */
package com.norteren.appbuilder2.easyapp.migration;

import com.norteren.appbuilder2.easyapp.AppInfo;
import com.norteren.appbuilder2.firebase.FirebaseManager;

import java.io.File;

public class FirebaseFilesMigration extends Migration {
    private static final String DESCRIPTION =
            "The 'google-services.json' file is moved" +
                    " from 'special' to 'firebase' directory.";

    @Override
    public String getDescription() {
        return DESCRIPTION;
    }

    @Override
    public void apply(String appName) throws MigrationException {
        AppInfo info = AppInfo.get(appName);
        File file = new File(info.specialFolder, "google-services.json");
        if (file.isFile()) {
            // The folder is created before renameTo, because renameTo does not create missing
            // parent folders.
            FirebaseManager.getFirebaseFolder(info.appFolder).mkdir();
            file.renameTo(FirebaseManager.getGoogleServicesFile(info.appFolder));
        }
    }
}
