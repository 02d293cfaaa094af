/*
 * Opens a file in a suitable app or activity according to its extension. Listed text types go to
 * the in-app editor or to an external ACTION_EDIT app, depending on a setting, and the external
 * path falls back to the internal editor. png and jpg go to an "Edit Image" chooser, and .help
 * files go to HelpFileActivity. The return value reports whether something was launched, though
 * only the text and help branches return true.
 */
package com.norteren.appbuilder2.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.norteren.appbuilder2.Settings;
import com.norteren.appbuilder2.ui.edit.EditorActivity;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

public class FileOpener {

  private final Context context;

  /**
   * Extensions are matched case-sensitively, so "A.JSON" is not treated as text.
   */
  private static final String[] textTypes =
      {"html", "css", "js", "java", "json", "txt", "xml", "kt"};
  private static final HashSet<String> textTypesSet = new HashSet<>(Arrays.asList(textTypes));

  public FileOpener(Context context) {
    this.context = context;
  }

  public boolean openFile(File file, boolean readOnly) {
    String name = file.getName();
    int dotPos = name.lastIndexOf('.');
    // A name with no dot, or whose only dot is first, such as ".json", has no extension and
    // returns false.
    if (dotPos > 0) {
      String extension = name.substring(dotPos+1);
      if (textTypesSet.contains(extension))
        return openTextEditor(file, readOnly);
      else if (extension.equals("png") || extension.equals("jpg"))
        openImageViewer(file, readOnly);
      else if (extension.equals("help"))
        return openHelpViewer(file);
    }
    return false;
  }

  public boolean openTextEditor(File file, boolean readOnly) {
    if (Settings.getUseExternalEditor()) {
      return openExternalTextEditor(file, readOnly);
    } else {
      return openInternalTextEditor(file, readOnly);
    }
  }

  public boolean openInternalTextEditor(File file, boolean readOnly) {
    Intent intent = new Intent(context, EditorActivity.class);
    intent.putExtra("path", file.toString());
    if (readOnly) intent.putExtra("readOnly", true);
    context.startActivity(intent);
    return true;
  }

  public boolean openExternalTextEditor(File file, boolean readOnly) {
    Intent intent = new Intent(Intent.ACTION_EDIT);
    // The FileProvider authority is the app's package name; the MIME type may be null for an
    // unknown extension.
    intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName(), file), getMimeType(file));
    // setFlags replaces any existing flags, granting the receiving editor read and write access to
    // the URI.
    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    try {
      context.startActivity(intent);
      return true;
    } catch (Throwable e) {
      Log.e("FolderActivity", "openExternal", e);
      Toast.makeText(context, "No external editor", Toast.LENGTH_SHORT).show();
      return openInternalTextEditor(file, readOnly);
    }
  }

  /**
   * Uses the text after the last dot, or "" when there is none; MimeTypeMap returns null for
   * extensions it does not know.
   */
  public String getMimeType(File file) {
    String name = file.getName();
    int dotPos = name.lastIndexOf('.');
    String extension = "";
    if (dotPos > 0) {
      extension = name.substring(dotPos + 1);
    }
    return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
  }

  public void openImageViewer(File file, boolean readOnly) {
    Intent intent = new Intent(Intent.ACTION_EDIT);
    Uri uri = FileProvider.getUriForFile(context, context.getPackageName(), file);
    intent.setDataAndType(uri, "image/*");
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    // Passing the same URI as EXTRA_OUTPUT asks the editing app to save back over the original
    // file.
    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
    try {
      // A failure to launch is ignored silently.
      context.startActivity(Intent.createChooser(intent, "Edit Image"));
    } catch (Throwable e) { }
  }

  private boolean openHelpViewer(File file) {
    Intent intent = new Intent(context, HelpFileActivity.class);
    intent.putExtra("file", file.toString());
    context.startActivity(intent);
    return true;
  }

}
