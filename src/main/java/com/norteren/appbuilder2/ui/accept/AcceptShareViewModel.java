/*
 * Copies shared content into a fresh "rcv" folder under the external files directory on a
 * background thread, then sorts the copies into exported app archives and other files. receiveUris
 * publishes through receivedFiles; appsToImport and filesToImport are filled before the future
 * completes, so callers read them after completion.
 */
package com.norteren.appbuilder2.ui.accept;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import androidx.documentfile.provider.DocumentFile;
import androidx.lifecycle.ViewModel;

import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;
import com.norteren.fireman.IOUtils;
import com.norteren.appbuilder2.AppBuilder;
import com.norteren.concurrent.FutureWithCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.zip.ZipFile;

public class AcceptShareViewModel extends ViewModel {
  /**
   * Static and single-threaded, so receive jobs from every instance run one after another.
   */
  public static final ListeningExecutorService execService = 
      MoreExecutors.listeningDecorator(
        Executors.newSingleThreadExecutor());
  public final FutureWithCallback<ArrayList<File>> receivedFiles = 
      new FutureWithCallback<>();
  public final ArrayList<File> appsToImport = new ArrayList<>();
  public final ArrayList<File> filesToImport = new ArrayList<>();

  public void receiveUris(ArrayList<Uri> uris) {
    receivedFiles.setFuture(
      execService.submit(() -> {
        ArrayList<File> files = new ArrayList<File>();
        Context context = AppBuilder.getAppContext();
        File dir = new File(context.getExternalFilesDir(null), "rcv");
        // Each batch starts from an empty folder, removing files from an earlier share.
        IOUtils.deleteFolder(dir);
        dir.mkdirs();
        for (Uri uri : uris) {
          // Document URIs give their display name; other URIs use the last path segment.
          String filename = 
              DocumentFile.isDocumentUri(context, uri) ?
              DocumentFile.fromSingleUri(context, uri).getName()
            : uri.getLastPathSegment();
          // the name comes from the sender; keep only its last component
          filename = new File(filename).getName();
          File file = new File(dir, filename);
          if (file.exists()) {
            // On a clash a counter goes before the extension: if "a.zip" exists, "a1.zip" is
            // tried, then "a2.zip". k > 0 keeps a leading dot in the name, so ".cfg" becomes
            // ".cfg1".
            int k = filename.lastIndexOf('.'); 
            String name,ext;
            if (k > 0) {
              name = filename.substring(0, k);
              ext = filename.substring(k);
            }
            else {
              name = filename;
              ext="";
            }
            k = 1;
            do {
              file = new File(dir, name+(k++)+ext);
            } while (file.exists());
          }
          try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            IOUtils.copyStream(in, new FileOutputStream(file));
            // Added only after its copy returns; an exception ends the task and fails the future.
            files.add(file);
          }
        }
        sortFiles(files);
        return files;
      })
    );
    
  }

  private void sortFiles(ArrayList<File> files) {
    for (File file : files) {
      if (isExportedApp(file))
        appsToImport.add(file);
      else 
        filesToImport.add(file);
    }
  }

  /**
   * A zip counts as an app if app.easy is at any of three locations; one that can't be opened is
   * logged and treated as a plain file.
   */
  private boolean isExportedApp(File file) {
    if (!file.getName().endsWith(".zip"))
      return false;
    try {
      ZipFile zip = new ZipFile(file);
      try {
        if (zip.getEntry("tree/app.easy") != null)
          return true;
        if (zip.getEntry(".system/app.easy") != null)
          return true;
        if (zip.getEntry("app.easy") != null)
          return true;
        return false;
      } finally {
        zip.close();
      } 
    } catch (Throwable e) {
      Log.e("AcceptShareActivity", "isExportedApp", e);
      return false;
    }
  }
}
