/*
 * A read-only ContentProvider that lists the asset files of one app folder as a cursor with the
 * columns name, size, data and lastModified. query takes the app name from the URI path, decodes
 * it and rejects it unless it is a single plain name. It then resolves the folder through
 * Apps.getAppFolder and hands it to AssetCursor. AssetCursor walks "assets" and then
 * ".system/gen/assets" once, when it is built, and fixes the row set at that point. It reads size,
 * content and timestamp from disk each time a row is asked for. Insert, update, delete and getType
 * do nothing.
 */
package com.norteren.appbuilder2;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.AbstractCursor;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.norteren.fireman.IOUtils;

import java.io.File;
import java.io.IOError;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class DebugAssetProvider extends ContentProvider {
    /**
     * The row set is a snapshot taken in the constructor, but per-row values are read from disk on
     * each call, so they can change between calls.
     */
    private class AssetCursor extends AbstractCursor  {
        final File appFolder;
        final File assetFolder;
        final File genAssetFolder;
        /**
         * Keyed by the path relative to the root folder the file was found under. The first file
         * put under a key keeps it.
         */
        final Map<String,File> assets=new HashMap<String, File>();
        final String[] paths;

        AssetCursor(File appFolder) {
            Log.i("DebugAssetProvider","new AssetCursor, appFolder="+appFolder);
            this.appFolder=appFolder;
            assetFolder=new File(appFolder,"assets");
            genAssetFolder=new File(appFolder, ".system/gen/assets");
            if (assetFolder.isDirectory()) {
                // The skip length is the root path plus one for the separator. For example, root
                // "/x/app/assets" (13 chars) gives 14, so "/x/app/assets/img/a.png" becomes
                // "img/a.png".
                collectAssets(assetFolder,assetFolder.toString().length()+1);
            }
            // Scanned second, so a generated asset with the same relative name as one under
            // "assets" is ignored.
            if (genAssetFolder.isDirectory()) {
                collectAssets(genAssetFolder,genAssetFolder.toString().length()+1);
            }
            // Row order is the HashMap key order, and getPosition indexes into this array.
            paths=new String[assets.size()];
            assets.keySet().toArray(paths);
        }

        void collectAssets(File folder, int skip) {
            // listFiles gives null for an unreadable folder, which is then skipped without error.
            File[] files=folder.listFiles();
            if (files!=null) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        // The same skip is passed down so nested files keep their subfolder prefix
                        // in the name.
                        collectAssets(file,skip);
                    } else {
                        String filename=file.toString().substring(skip);
                        if (!assets.containsKey(filename)) {
                            assets.put(filename, file);
                        }
                    }
                }
            }
        }


        @Override
        public int getCount() {
            return paths.length;
        }

        @Override
        public String[] getColumnNames() {
            return columns;
        }

        @Override
        public String getString(int column) {
            // Only column 0 (name) has a string form; every other column returns null here.
            if (column==0) {
                return paths[getPosition()];
            } else {
                return null;
            }
        }

        @Override
        public short getShort(int column) {
            throw new UnsupportedOperationException("getShort is not supported");
        }

        @Override
        public int getInt(int column) {
            return column==1 ? (int) assets.get(paths[getPosition()]).length() : 0;
        }

        @Override
        public long getLong(int column) {
            // Column 1 is the size in bytes and column 3 is File.lastModified in milliseconds.
            // Other columns give 0.
            if (column == 1) {
                return assets.get(paths[getPosition()]).length();
            } else if (column == 3) {
                return assets.get(paths[getPosition()]).lastModified();
            } else {
                return 0;
            }
        }

        @Override
        public float getFloat(int column) {
            throw new UnsupportedOperationException("getFloat is not supported");
        }

        @Override
        public double getDouble(int column) {
            throw new UnsupportedOperationException("getDouble is not supported");
        }

        @Override
        public byte[] getBlob(int column) {
            // Column 2 reads the whole file into memory on every call.
            if (column == 2) {
                try {
                    File file = assets.get(paths[getPosition()]);
                    if (!file.isFile()) return null;
                    // Returns null without reading when the entry is no longer a regular file or
                    // is over 10 MiB (10*1024*1024 = 10485760 bytes).
                    if (file.length() > 10 * 1024 * 1024) return null;
                    return IOUtils.readFile(file);
                } catch (IOException e) {
                    Log.e("DebugAssetProvider","error",e);
                    // getBlob cannot declare IOException, so the failure is wrapped in the
                    // unchecked IOError.
                    throw new IOError(e);
                }
            } else {
                return null;
            }
        }

        @Override
        public int getType(int column) {
            switch (column) {
                case 0: return Cursor.FIELD_TYPE_STRING;
                case 1: return Cursor.FIELD_TYPE_INTEGER;
                case 2: return Cursor.FIELD_TYPE_BLOB;
                case 3: return Cursor.FIELD_TYPE_INTEGER;
                default: return super.getType(column);
            }
        }

        @Override
        public boolean isNull(int column) {
            return false;
        }
    }

    /**
     * Each column's index is its position in this array, and AssetCursor's getters and getType
     * switch on those indices.
     */
    private static final String[] columns=new String[] {
            "name",
            "size",
            "data",
            "lastModified"
    };

    @Override
    public boolean onCreate() {
        Log.i("DebugAssetProvider", "onCreate");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        try {
            // The path starts with "/", which substring(1) drops. For example, "/My%20App" decodes
            // to "My App".
            String appName = URLDecoder.decode(uri.getPath().substring(1), "UTF-8");
            Log.i("DebugAssetProvider", "appName=" + appName);
            // The check runs after decoding, so an encoded "%2F" or ".." is rejected as well.
            if (!isPlainName(appName)) {
                Log.i("DebugAssetProvider", "No app for appName=" + appName);
                return null;
            }
            File appFolder = Apps.getAppFolder(appName);
            if (!appFolder.isDirectory()) {
                Log.i("DebugAssetProvider", "No app for appName=" + appName);
                return null;
            }

            return new AssetCursor(appFolder);
        } catch (Throwable e) {
            Log.e("DebugAssetProvider","query",e);
            return null;
        }
    }

    /**
     * The name must be non-empty, must not be "." or "..", and must contain no slash, backslash or
     * NUL.
     */
    private static boolean isPlainName(String name) {
        return !name.isEmpty() && !name.equals(".") && !name.equals("..")
                && name.indexOf('/') < 0 && name.indexOf('\\') < 0 && name.indexOf('\0') < 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
