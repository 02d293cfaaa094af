/*
 * Migrates an app folder by moving the tree file and the keystore files out of .system into tree
 * and special. A move happens only when its source exists and its destination does not. Reapplying
 * the migration, or running it on an app already in the new layout, therefore changes nothing.
 */
package com.norteren.appbuilder2.easyapp.migration;

import com.norteren.appbuilder2.Apps;

import java.io.File;

public class AppEasyFileMigration extends Migration {
    private static final String DESCRIPTION = "The app tree file (<b>app.easy</b>) is moved from <b>.system</b>" +
            " folder to <b>tree</b> folder so that the file operations can be used to manipulate" +
            " the app tree as a whole." +
            " The keystore related files (keystore.bks, keystore.pass, keystore.cert) are moved" +
            " from <b>.system</b> folder to <b>special</b> folder so that the file operations can be used" +
            " to manipulate them.";

    @Override
    public String getDescription() {
        return DESCRIPTION;
    }

    @Override
    public void apply(String appName) throws MigrationException {
        File appFolder = Apps.getAppFolder(appName);
        moveFile(appFolder, ".system/app.easy", "tree/app.easy");
        moveFile(appFolder, ".system/keystore.bks", "special/keystore.bks");
        moveFile(appFolder, ".system/keystore.cert", "special/keystore.cert");
        moveFile(appFolder, ".system/keystore.pass", "special/keystore.pass");
    }

    /**
     * Creates the destination's parent first, because renameTo does not create folders. ImportApp
     * places root keystore files under .system, which is the layout these source paths expect.
     */
    private void moveFile(File appFolder, String source, String dest) {
        File sourceFile = new File(appFolder, source);
        if (sourceFile.exists()) {
            File destFile = new File(appFolder, dest);
            if (!destFile.exists()) {
                destFile.getParentFile().mkdirs();
                sourceFile.renameTo(destFile);
            }
        }
    }
}
