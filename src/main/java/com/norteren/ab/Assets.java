/*
 * Serves assets from the APK's AssetManager first and, failing that, from a content provider whose
 * path is the URL-encoded _appName_ string resource. The provider cursor, a path-to-FileInfo index
 * and a folder tree are held in static fields shared by every instance and built lazily. getFile
 * copies a row's blob into the external cache before it is opened, and list walks the tree. reset
 * clears the three caches and deletes the copied files, so the next request queries the provider
 * again.
 */
package com.norteren.ab;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.system.ErrnoException;
import android.system.Os;
import android.system.OsConstants;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import com.norteren.fireman.IOUtils;

public class Assets implements AssetAccess {
    /**
     * This flag belongs to each instance, so the toast can appear again for every new Assets even
     * though the cursor cache is static.
     */
    private boolean doneToast;

    public static void reset(Context context) {
        tree = null;
        cursor = null;
        pathToInfo = null;
        IOUtils.deleteFolder(getAssetsDir(context));
    }

    /**
     * Index entry for one provider row: position is the row later read by getFile, size comes from
     * column 1 and lastModified from column 3.
     */
    static class FileInfo {
        long size;
        int position;
        long lastModified;
    }

    private static Cursor cursor;
    private static HashMap<String, FileInfo> pathToInfo;

    /**
     * Row columns are read as 0 path, 1 size, 2 blob and 3 lastModified. A null cursor means the
     * provider is unavailable; it is reported with a toast and AppBuilderNotRunningError rather
     * than an IOException.
     */
    private void obtainCursor(Context context) {
    	Log.i("Assets", "obtainCursor");
        String appName = context.getResources().getString(context.getResources().getIdentifier("_appName_","string",context.getPackageName()));
        String encodedAppName;
        try  {encodedAppName = URLEncoder.encode(appName, "UTF-8");}
        catch (UnsupportedEncodingException e) {throw new Error(e);}
        Uri uri = Uri.parse("content://com.norteren.appbuilder2.debug.assets/" + encodedAppName);
        Log.i("Assets", "obtainCursor, uri=" + uri);
        cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) { //Ab not running
            if (!doneToast) {
                doneToast = true;
                Toast.makeText(context, "This app must be started from App Builder", Toast.LENGTH_LONG).show();
            }
            throw new AppBuilderNotRunningError();
        }
        pathToInfo = new HashMap<String, FileInfo>();
        int n = cursor.getCount();
        Log.i("Assets", "obtainCursor n=" + n);
        for (int i=0; i<n; i++) {
            cursor.moveToPosition(i);
            String path = cursor.getString(0);
            FileInfo fileInfo = new FileInfo();
            fileInfo.position = i;
            fileInfo.size = cursor.getLong(1);
            fileInfo.lastModified = cursor.getLong(3);
            pathToInfo.put(path, fileInfo);
            Log.i("Assets", "obtainCursor pos=" + i + ", path=" + path + ", size=" + fileInfo.size + ", lastModified=" + fileInfo.lastModified);
        }
        // Drops any tree built from an earlier cursor, so list rebuilds it from the new index.
        tree = null;
        Log.i("Assets", "obtainCursor done");
    }

    private static HashMap<String, Object> tree;

    /**
     * Splits each indexed path on '/' and nests one map per folder segment, storing true for the
     * last segment; for example, a/b/c.png yields {a:{b:{c.png:true}}}.
     */
    private void makeTree(Context context) {
        Log.i("Assets", "making tree");
        if (cursor == null) obtainCursor(context);
        tree = new HashMap<String, Object>();
        int n = cursor.getCount();
        for(String path: pathToInfo.keySet()) {
            String[] parts = path.split("/");
            HashMap<String, Object> folder = tree;
            for (int i=0; i<parts.length-1; i++) {
                String folderName = parts[i];
                Object next = folder.get(folderName);
                HashMap<String, Object> nextFolder;
                if (next == null) {nextFolder = new HashMap<String, Object>(); folder.put(folderName, nextFolder);}
                else nextFolder = (HashMap<String, Object>) next;
                folder = nextFolder;
            }
            folder.put(parts[parts.length-1],true);
        }
    }

    /**
     * APK assets take precedence. Only an IOException from AssetManager falls through to the
     * provider copy, and a failure there is logged and rethrown.
     */
    public InputStream open(Context context, String path) throws IOException {
        try {return context.getAssets().open(path);}
        catch (IOException e) {
            try {return new FileInputStream(getFile(context, path));}
            catch (Throwable t) {
                Log.e("Assets","error",t);
                throw t;
            }
        }
    }

		@Override
		public AssetFileDescriptor getAssetFileDescriptor(Context context, String path) throws IOException {
			// Returns null instead of throwing when openFd fails, so assets that exist only in the
			// provider have no AssetFileDescriptor.
			try {return context.getAssets().openFd(path);} catch (IOException e) {return null;}
		}
    
    /**
     * Copies live under _assets_ in the external cache directory, the folder that reset deletes.
     */
    private static File getAssetsDir(Context context) {
        return new File(context.getExternalCacheDir(), "_assets_");
    }

    /**
     * A path missing from the index throws FileNotFoundException even if a cached file exists.
     * Otherwise the copy is rewritten when it is absent or older than the provider's lastModified.
     */
    private File getFile(Context context, String path) throws IOException {
        if (cursor == null) obtainCursor(context);
        File f = new File(getAssetsDir(context), path);
        Log.i("Assets", "getFile for path=" + path + ", file=" + f);
        Log.i("Assets", "getFile isFile=" + f.isFile());
        FileInfo fileInfo = pathToInfo.get(path);
        if (fileInfo == null) throw new FileNotFoundException(path);
        if (!f.isFile() || f.lastModified() < fileInfo.lastModified) {
            Log.i("Assets", "Copying file");
            File parent = f.getParentFile();
            parent.mkdirs();
            // The cursor is shared, so it is moved to this file's row before column 2 is read.
            cursor.moveToPosition(fileInfo.position);
            byte[] d = cursor.getBlob(2);
            try {IOUtils.writeBytesToFile(f, d);}
            catch (Throwable t) {
                Log.e("Assets","error", t);
                throw t;
            }
            Log.i("Assets", "Wrote data len=" + d.length + " into " + f);
        } else
        Log.i("Assets", "No need to copy, length=" + f.length());
        return f;
    }

    public FileDescriptor getFileDescriptor(Context context, String path) throws IOException
    {
        File f = getFile(context, path);
        // Opens the cached copy read-only and wraps ErrnoException so that callers see only
        // IOException.
        try {return Os.open(f.getPath(), OsConstants.O_RDONLY, 0);}
        catch (ErrnoException e) {throw new IOException(e.getMessage(), e);}
    }

    /**
     * A leading slash is dropped, and each segment must name a folder map; null is returned if a
     * segment is missing or names a file. With a/b/c.png indexed, list("a") gives [b] and
     * list("a/b") gives [c.png]. Only provider assets are listed.
     */
    public String[] list(Context context, String path) throws IOException {
        if (cursor == null) obtainCursor(context);
        if (tree == null) makeTree(context);
        Log.i("Assets", "list() request, path=" + path);
        if (path.startsWith("/")) path = path.substring(1);
        String[] parts = path.split("/");
        HashMap<String, Object> folder = tree;
        for (int i=0; i<parts.length; i++) {
            Object folderObject = folder.get(parts[i]);
            if (!(folderObject instanceof HashMap<?, ?>)) return null; else folder = (HashMap<String, Object>)folderObject;
        }
        int n = folder.size();
        String[] names = new String[n];
        folder.keySet().toArray(names);
        Log.i("Assets", "list() result for path=" + path + ", size=" + n);
        return names;
    }

    /**
     * Reads the size recorded in the index without copying the blob.
     */
    private long getLengthRemote(Context context, String path) throws IOException {
        if (cursor == null) obtainCursor(context);
        FileInfo fileInfo = pathToInfo.get(path);
        if (fileInfo == null) throw new FileNotFoundException(path);
        return fileInfo.size;
    }

    /**
     * When openFd fails for an APK asset, the size recorded by the provider is returned instead.
     */
    public long getLength(Context context, String path) throws IOException {
        try {
            try (AssetFileDescriptor assetFD = context.getAssets().openFd(path)) {return assetFD.getLength();}
        } catch (IOException e) {
            return getLengthRemote(context, path);
        }
    }

    /**
     * Builds the provider index ahead of time and discards any failure, including
     * AppBuilderNotRunningError after its toast.
     */
    public void warmUp(Context context) {
        try {if (cursor == null) obtainCursor(context);} catch (Throwable t) {}
    }
}
