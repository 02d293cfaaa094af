/*
 * Builds a snapshot of one app's on-disk state. It resolves the standard subfolders under the app
 * folder and finds the newest modification time anywhere inside it. It then finds app.easy, reads
 * it as JSON and looks up the class named by its "_type" in the AppBase package. That class's
 * static getAppInfo(AppInfo, JSONObject) is called by reflection to fill in type-specific fields.
 * Problems are recorded instead of thrown: a missing app.easy sets corrupted, and any later
 * failure is stored in error.
 */
package com.norteren.appbuilder2.easyapp;

import com.norteren.appbuilder2.AppBuilder;
import com.norteren.appbuilder2.Apps;
import com.norteren.appbuilder2.app_types.AppBase;
import com.norteren.appbuilder2.easyapp.migration.MigrationManager;
import com.norteren.utils.FileSource;

import java.io.File;
import java.lang.reflect.Method;

import org.json.JSONObject;

// information about an app, read from its folder

public class AppInfo {
    public static final String FOLDER_SYSTEM = ".system";
    public static final String FOLDER_INLINE = "inline";
    public static final String FOLDER_INLINE_FULL = FOLDER_SYSTEM + "/" + FOLDER_INLINE;

    public String name; // app folder name
    public String label; // label from app file
    public Class appClass;
    public int abVer;
    public String appType;
    public Throwable error;
    public File icon;
    public File resFolder; // app/<appname>/res
    public File appFolder;
    public File appEasyFile; // app file path
    public String packageName;
    public File systemFolder; // app/<appname>/.system
    public File specialFolder; // app/<appname>/special
    public boolean includeAssets;
    public File assetsFolder;
    public boolean useReleaseKeystore;
    public File appTreeFolder;
    public File filesFolder;
    public long lastModified;
    public boolean corrupted; // app file has not been found. so we have nothing
    public boolean needUpdate; // migration may be needed
    public MigrationManager migrationManager;

    // latest modification time of the folder and everything inside it
    private static long calcLastModified(File folder)
    {
        // Starting from the folder's own time means an empty folder yields its own timestamp.
        long latest = folder.lastModified();
        File[] files = folder.listFiles();
        // listFiles returns null when the path is not a directory or cannot be read, so only the
        // folder's own time counts then.
        if(files != null)
            for(File file: files)
            {
                // Recursion goes as deep as the folders are nested, so a file's time is compared
                // against the whole tree.
                long time = file.isDirectory()?calcLastModified(file):file.lastModified();
                if(time > latest)
                    latest = time;
            }
        return latest;
    }

    public static AppInfo get(String appName)
    {
        AppInfo result = new AppInfo();
        result.name = appName;
        result.appFolder = Apps.getAppFolder(appName);
        result.appTreeFolder = new File(result.appFolder, "tree");
        result.systemFolder = new File(result.appFolder, FOLDER_SYSTEM);
        result.specialFolder = new File(result.appFolder, "special");
        result.filesFolder = new File(result.systemFolder, "files");
        result.assetsFolder = new File(result.appFolder, "assets");
        result.resFolder = new File(result.appFolder, "res");

        result.appEasyFile = new File(result.appTreeFolder, "app.easy");
        // Computed before app.easy is checked, so lastModified is filled in even for a corrupted
        // app.
        result.lastModified = calcLastModified(result.appFolder);
        // Falls back to .system/app.easy when tree/app.easy is absent; if neither is a file the
        // app is marked corrupted and nothing else is read.
        if(!result.appEasyFile.isFile()) // try old location
            result.appEasyFile = new File(result.systemFolder, "app.easy");
        if(!result.appEasyFile.isFile())
            result.corrupted = true;
        else {
            try {
                FileSource source = new FileSource(result.appEasyFile);
                JSONObject json = new JSONObject(new String(source.getData()));
                result.appType = json.getString("_type");
                // A file without "_abVer" reads as 0, so it takes the migration check whenever the
                // current version is not 0.
                result.abVer = json.optInt("_abVer", 0);
                int abVer = AppBuilder.getVersion();
                // The MigrationManager is only created when the versions differ; otherwise
                // migrationManager stays null and needUpdate stays false.
                if(result.abVer != abVer) {
                    MigrationManager manager = new MigrationManager(result);
                    result.migrationManager = manager;
                    result.needUpdate = manager.needMigration();
                }
                // For example, "_type" "App" resolves to the class App in AppBase's package; an
                // unknown type ends up in error as ClassNotFoundException.
                result.appClass = Class.forName(AppBase.class.getPackage().getName() + "." + result.appType);

                Method getAppInfo = result.appClass.getMethod("getAppInfo", AppInfo.class, JSONObject.class);
                // The null receiver means getAppInfo must be static; an exception it throws
                // arrives wrapped in an InvocationTargetException.
                getAppInfo.invoke(null, result, json);
            }
            catch(Throwable e)
            {
                // Fields set before the failure, such as appType or migrationManager, keep their
                // values, so a partly filled result can come back alongside error.
                result.error = e;
            }
        }

        return result;
    }
}
