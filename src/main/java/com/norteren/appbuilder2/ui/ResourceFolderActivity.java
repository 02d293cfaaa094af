/*
 * Specializes the folder browser for an Android res tree. At the root it lists and adds only
 * resource folders whose names pass the folder-name check; inside a folder it accepts only files
 * with a valid resource base name and an extension that suits the folder type. The folder type is
 * the part of the folder name before the first hyphen, so "drawable-hdpi" is treated as drawable.
 * Adding, importing, pasting and renaming all branch on whether the current folder is the root.
 */
package com.norteren.appbuilder2.ui;

import android.content.Intent;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.io.File;
import java.util.regex.Pattern;

public class ResourceFolderActivity extends FolderActivity {
  /**
   * Used compiled for local checks, and also sent as a string to NewFileActivity and built into
   * getFileNamePattern, so the three checks stay in step.
   */
  private static final String resNamePatternString = "[a-z_][a-z0-9_]*";
  private static final String[] resFileTypes = {"XML"};
  private static final Pattern resNamePattern = Pattern.compile(resNamePatternString);

  protected String getTitlePrefix() {
    return "Resources";
  }

  protected String getRootPath() {
    String path = getIntent().getStringExtra("path");
    // For example, the extra "values" gives "res/values"; a null or empty extra falls back to the
    // res root.
    if (path != null && path.length() > 0) return "res/" + path;
    return "res";
  }

  protected void cmdAdd() {
    if (isRoot()) {
      cmdAddFolder();
    } else {
      cmdAddFile();
    }
  }

  protected void cmdAddFolder() {
    Intent intent = new Intent(this, NewResFolderActivity.class);
    intent.putExtra("folder", curFolder.toString());
    startActivity(intent);
  }

  protected void cmdAddFile() {
    Intent intent = new Intent(this, NewFileActivity.class);
    intent.putExtra("folder", curFolder.toString());
    intent.putExtra("types", resFileTypes);
    intent.putExtra("pattern", resNamePatternString);
    // Template is chosen by the resource type, without qualifiers (e.g. "values-en" -> "values")
    String templatePath = "templateFiles/res/" + curFolder.getName().split("-")[0] + ".xml";
    if (templatePath != null) intent.putExtra("XML.template", templatePath);
    startActivity(intent);
  }

  protected boolean canImport(FolderAdapter f) {
    return !isRoot();
  }

  protected boolean canPaste(FolderAdapter f) {
    return !isRoot() && super.canPaste(f);
  }

  /**
   * The name must contain exactly one dot, so "icon.9.png" splits into three parts and is
   * rejected. Raw folders accept any extension, every type accepts xml, and images and fonts are
   * allowed only in their own folder types.
   */
  private boolean isResFileOk(File f, File folder) {
    if (f.isDirectory()) return false;
    String[] name = f.getName().split("\\.");
    if (name.length != 2) return false;
    if (!resNamePattern.matcher(name[0]).matches()) return false;
    String type = folder.getName().split("-")[0];
    if ("raw".equals(type)) return true;
    String suffix = name[1];
    if ("xml".equals(suffix)) return true;
    if ("drawable".equals(type) || "mipmap".equals(type))
      if ("png".equals(suffix) || "jpg".equals(suffix)) return true;
    if ("font".equals(type)) {
      if ("ttf".equals(suffix) || "ttc".equals(suffix) || "otf".equals(suffix)) return true;
    }
    return false;
  }

  protected boolean acceptFile(File f) {
    if (isRoot()) {
      // A folder shows at the root only if its name passes and every child file suits it, so one
      // bad child hides the whole folder.
      if (!(f.isDirectory() && NewResFolderActivity.isFolderNameOk(f.getName()))) return false;
      File[] files = f.listFiles();
      if (files != null) {
        for (File file: files) {
          if (!isResFileOk(file, new File(curFolder, f.getName()))) return false;
        }
      }
      return true;
    }
    return isResFileOk(f, curFolder);
  }

  protected String getImportType() {
    String type = curFolder.getName().split("-")[0];
    if ("drawable".equals(type) || "mipmap".equals(type)) {
      return "image/png;image/jpeg;text/xml;application/xml";
    } else if ("raw".equals(type)) {
      return "*/*";
    } else if ("font".equals(type)) {
      return "font/ttf;font/otf;text/xml;application/xml;application/octet-stream;application/x-font-ttf";
    }
    return "text/xml;application/xml";
  }

  /**
   * Tries "name.ext", then "name1.ext", "name2.ext" and so on. It returns the first name not yet
   * present in the current folder.
   */
  private String generateNewName(String name, String suffix) {
    int i = 0;
    while (true) {
      String fileName = name + (i == 0 ? "" : i) + "." + suffix;
      if (!new File(curFolder, fileName).exists()) return fileName;
      i++;
    }
  }

  private boolean isDrawableType() {
    String type = curFolder.getName().split("-")[0];
    if ("drawable".equals(type) || "mipmap".equals(type)) return true;
    return false;
  }

  private boolean isRawType() {
    String type = curFolder.getName().split("-")[0];
    if ("raw".equals(type)) return true;
    return false;
  }

  private boolean isFontType() {
    String type = curFolder.getName().split("-")[0];
    if ("font".equals(type)) return true;
    return false;
  }

  protected String getFileNamePattern() {
    String suffixPattern;
    if (isDrawableType()) {
      suffixPattern = "(xml|png|jpg)";
    } else if (isFontType()) {
      suffixPattern = "(xml|ttf|ttc|otf)";
    } else {
      suffixPattern = "(xml)";
    }
    // Raw folders override the choice above and allow any extension made of lowercase letters,
    // digits or underscores, including an empty one.
    suffixPattern = isRawType() ? "[a-z0-9_]*" : suffixPattern;
    return resNamePatternString + "\\." + suffixPattern;
  }

  protected String convertImportName(String path, String mimeType) {
    String name = path.toLowerCase();
    String ext;
    // For example, "Photo.PNG" is lowercased to "photo.png", giving ext "png" and name "photo".
    if (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".xml")) {
      ext = name.substring(name.length() - 3);
      name = name.substring(0, name.length() - 4);
    } else {
      ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
    }
    if (ext == null) {
      // With no extension from the MIME type, it takes three letters after a dot in fourth-last
      // place. Otherwise it warns the user and uses the extension "___".
      if (name.length() >= 4 && name.lastIndexOf('.') == name.length() - 4) {
        ext = name.substring(name.length() - 3);
        name = name.substring(0, name.length() - 4);
      } else {
        Toast.makeText(this, "Don't know file name extension", Toast.LENGTH_LONG).show();
        ext = "___";
      }
    } else {
      // Strips a trailing extension only when it equals the MIME-derived one, so "song.mp3" with
      // ext "mp3" becomes "song".
      if (name.lastIndexOf('.') == name.length() - 4) {
        if (name.substring(name.length() - 3).equals(ext)) name = name.substring(0, name.length() - 4);
      }
    }
    // For example, "my photo-1" becomes "my_photo_1".
    name = name.replaceAll("[^a-z^0-9]", "_");
    // A leading digit fails the pattern, so "2x" is retried as "_2x"; if it still fails, the name
    // "file" is used.
    if (!resNamePattern.matcher(name).matches()) {
      name = "_" + name;
      if (!resNamePattern.matcher(name).matches()) {
        name = "file";
      }
    }
    return generateNewName(name, ext);
  }

  protected void cmdRenameFile(File file) {
    // At the root, each entry is a resource folder, so renaming reopens NewResFolderActivity with
    // the current folder name.
    if (curFolder.equals(rootFolder)) {
      cmdRenameResFolder(file);
    } else {
      super.cmdRenameFile(file);
    }
  }

  private void cmdRenameResFolder(File file) {
    Intent intent = new Intent(this, NewResFolderActivity.class);
    intent.putExtra("folder", curFolder.toString());
    intent.putExtra("name", file.getName());
    startActivity(intent);
  }

}
