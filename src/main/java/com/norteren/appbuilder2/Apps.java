/*
 * Maps app names to folders under the base folder's apps directory and answers questions about
 * them. An app is known only by its folder: listApps reads the directory's subfolders, and both
 * the new-name check and name generation test whether the folder for a candidate name exists.
 * findAppByPackageName reads each listed app's AppInfo to choose among apps that share a package
 * name.
 */
package com.norteren.appbuilder2;

import com.norteren.appbuilder2.easyapp.AppInfo;

import java.io.File;

/**
 * Where the apps live: one folder per app, named by the app name, under "apps" in the base folder.
 */
public class Apps {

    private static File getAppsFolder() {
        return new File(AppBuilder.getBaseFolder(), "apps");
    }

    public static File getAppFolder(String name) {
        return new File(getAppsFolder(), name);
    }

    /**
     * The names of all apps, in no particular order.
     */
    public static String[] listApps() {
        // Only directories count as apps; list returns null when the folder is missing or
        // unreadable, and that becomes an empty array.
        String[] names = getAppsFolder().list((dir, name) -> new File(dir, name).isDirectory());
        return names == null ? new String[0] : names;
    }

    public static boolean haveApps() {
        return listApps().length > 0;
    }

    /**
     * True when the name can be given to a new app: not empty, a single path component and not
     * taken by another app.
     */
    public static boolean isNewNameOk(String name) {
        if (name.isEmpty() || name.equals(".") || name.equals("..")
                || name.indexOf('/') >= 0 || name.indexOf('\\') >= 0 || name.indexOf('\0') >= 0)
            return false;
        return !getAppFolder(name).exists();
    }

    /**
     * The base name if it is free, else the first free of "base 2", "base 3", ...
     */
    public static String makeNewAppName(String base) {
        String name = base;
        // Counting starts at 2, so when "App" is taken the result is "App 2", then "App 3" if that
        // is taken too; the loop stops at the first name with no folder.
        for (int n = 2; getAppFolder(name).exists(); n++)
            name = base + " " + n;
        return name;
    }

    /**
     * The name of the app with the given package name, the most recently modified one when several
     * have it, or null when none has.
     */
    public static String findAppByPackageName(String packageName) {
        AppInfo found = null;
        for (String name : listApps()) {
            AppInfo info = AppInfo.get(name);
            // The comparison is strict, so when two apps share the newest time the one listed
            // first is kept.
            if (packageName.equals(info.packageName)
                    && (found == null || found.lastModified < info.lastModified))
                found = info;
        }
        return found == null ? null : found.name;
    }
}
