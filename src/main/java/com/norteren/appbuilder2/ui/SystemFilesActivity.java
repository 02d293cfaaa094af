/*
 * Configures FolderActivity for the .system folder by turning off every change operation. Copy and
 * share additionally depend on holdsPackages, which looks through the checked entries with
 * isPackage. isPackage is package-private and static because ShareActivity also uses it to leave
 * built packages out of a shared app.
 */
package com.norteren.appbuilder2.ui;

import com.norteren.appbuilder2.Subs;

import java.io.File;

/**
 * Browses the app's ".system" folder: build logs, built packages and other files the builder
 * writes. Files open read-only, and nothing is added, renamed or moved here. Built packages and
 * the exported key leave this folder only with the subscription, as on the release screen.
 */
public class SystemFilesActivity extends FolderActivity {
    @Override
    protected String getTitlePrefix() {
        return "System Files";
    }

    @Override
    protected String getRootPath() {
        return ".system";
    }

    @Override
    protected boolean isReadOnly(File file) {
        return true;
    }

    @Override
    protected boolean canAdd(FolderAdapter adapter) {
        return false;
    }

    @Override
    protected boolean canImport(FolderAdapter adapter) {
        return false;
    }

    @Override
    protected boolean canRename(FolderAdapter adapter) {
        return false;
    }

    @Override
    protected boolean canCut(FolderAdapter adapter) {
        return false;
    }

    @Override
    protected boolean canPaste(FolderAdapter adapter) {
        return false;
    }

    @Override
    protected boolean canCopy(FolderAdapter adapter) {
        // Both keep the superclass condition and add the package check; e.g. without a
        // subscription, checking a folder that holds app.apk disables copy and share.
        return super.canCopy(adapter) && !holdsPackages(adapter);
    }

    @Override
    protected boolean canShare(FolderAdapter adapter) {
        return super.canShare(adapter) && !holdsPackages(adapter);
    }

    /**
     * True when, without the subscription, a checked entry is or contains a built package
     * (.apk, .aab) or the exported private key.
     */
    private boolean holdsPackages(FolderAdapter adapter) {
        // With a subscription the checked files are not scanned at all.
        if (Subs.haveSubscription())
            return false;
        // One match is enough; folders are searched to any depth by isPackage.
        for (File f : adapter.checked)
            if (isPackage(f))
                return true;
        return false;
    }

    /**
     * Judges by name only, never by content. A folder counts when any file at any depth matches,
     * and an unreadable folder (listFiles null) counts as holding none.
     */
    static boolean isPackage(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null)
                for (File f : files)
                    if (isPackage(f))
                        return true;
            return false;
        }
        String name = file.getName();
        // The package test is a case-sensitive suffix match and the key test an exact name match:
        // "x.apk" and "private_key.zip" match, while "APP.APK" and "key.zip" do not.
        return name.endsWith(".apk") || name.endsWith(".aab") || name.equals("private_key.zip");
    }
}
