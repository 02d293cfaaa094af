/*
 * Converts an app kept in the older layout. It first moves files on disk into the current folder
 * structure. It then loads the app JSON into the node model with a local owner, lets every node
 * upgrade itself from the recorded version, and serializes the tree. Finally it merges back fields
 * that the tree kept under invalidFields and writes the file if the text changed.
 */
package com.norteren.appbuilder2.easyapp.migration;

import com.norteren.appbuilder2.app_types.AppBase;
import com.norteren.appbuilder2.app_types.CommonNode;
import com.norteren.appbuilder2.app_types_extra.NodeOwner;
import com.norteren.appbuilder2.easyapp.AppInfo;
import com.norteren.appbuilder2.easyapp.AppViewer;
import com.norteren.utils.JSONUtils;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class VeryOldMigration extends Migration {
  private static final String DESCRIPTION = "App Builder 11.3 and older stored the app tree in a different way, so it has to be updated.";
  
  @Override
  public String getDescription() {
    return DESCRIPTION;
  }

  @Override
  public void apply(String packName) throws MigrationException {
    AppInfo appInfo = AppInfo.get(packName);
    try {
      migrateFile(appInfo.appFolder, "", appInfo.appFolder);
      JSONObject appObject = readApp(appInfo);
      // The owner is built before parsing because fromJSON receives it. Its id counter starts
      // above the largest _id_ in the raw JSON, and the root is attached only after parsing
      // produces it.
      final NO nO = new NO(appInfo.appFolder, appObject);
      AppBase appBase = (AppBase) CommonNode.fromJSON(appObject, nO);
      nO.root = appBase;
      // The version is read once before any node updates, so every node upgrades from the same
      // value.
      final int oldVer = appBase.getAbVer();
      appBase.visitRecursive(new com.norteren.appbuilder2.app_types_extra.NodeVisitor() {
        @Override
        public boolean visit(CommonNode node) {
          node.updateFromOldVersion(oldVer);
          return false;
        }
      });
      JSONObject converted = appBase.toJSON();
      restoreInvalidFields(converted);
      updateApp(appInfo, converted);
    } catch (JSONException e) {
      throw new MigrationException(e);
    } catch (IOException e) {
      throw new MigrationException(e);
    }
  }
  
  /**
   * For each parent object carrying invalidFields, this copies every entry of invalidFields.fields
   * onto that object, skipping _id_ and _type, and then removes the wrapper. A copied key
   * overwrites a same-named key from the converted tree.
   */
  private void restoreInvalidFields(JSONObject rootObject) {
    JSONUtils.visitObjects(rootObject, new JSONUtils.ObjectVisitor() {
      
      @Override
      public void visitObject(Object parent, Object field, Object node) {
        try {
          if (parent instanceof JSONObject) {
            JSONObject node2 = (JSONObject) parent;
            if (node2.has("invalidFields")) {
              JSONObject valueNode = node2
                  .getJSONObject("invalidFields")
                  .getJSONObject("fields");
              node2.remove("invalidFields");
              for (Iterator<String> iterator = valueNode.keys(); iterator.hasNext();) {
                String key = iterator.next();
                if (key.equals("_id_")) continue;
                if (key.equals("_type")) continue;
                node2.put(key, valueNode.get(key));
              }
            }
          }
        } catch (JSONException e) {
          // An invalidFields entry without an object under fields ends up here as an unchecked
          // Error.
          throw new Error(e);
        }
      }
    });
  }

  private class NO implements NodeOwner {
    int nextId;
    CommonNode root;
    
    /**
     * Objects with _id_ 1, 4 and 2 give nextId 5. A missing _id_ counts as 0, so with no positive
     * ids nextId stays 1.
     */
    void calculateNextId(JSONObject appObject) {
      nextId = 1;
      JSONUtils.visitObjects(appObject, new JSONUtils.ObjectVisitor() {
        
        @Override
        public void visitObject(Object parentO, Object field, Object childO) {
          if (parentO instanceof JSONObject) {
            JSONObject parent = (JSONObject) parentO;
            int id = parent.optInt("_id_", 0);
            if (id >= nextId) {
              nextId = id + 1;
            }
          }
        }
      });
    }
    
    NO(File appFolder, JSONObject appObject) {
      super();
      this.appFolder = appFolder;
      calculateNextId(appObject);
    }
    
    File appFolder;

    @Override
    public int nextId() {
      return nextId;
    }

    @Override
    public String getOwnerId() {
      return appFolder.getName();
    }

    @Override
    public CommonNode getRoot() {
      return root;
    }

    @Override
    public void nodeChanged(CommonNode node) {
      
    }

    @Override
    public AppViewer getAppViewer() {
      return null;
    }
  }
  
  /**
   * Top-level names whose files stay put; any file whose first path segment is something else
   * moves under special/.
   */
  final static HashSet<String> dirSet = new HashSet<>(
      Arrays.asList("assets", "res", "libs", "src", "special", ".system", ".git", "tree"));
  
  /**
   * Recurses from the app folder with the path relative to it. Only files are moved; directories
   * are walked but not moved.
   */
  private void migrateFile(File file, String path, File appFolder) throws IOException {
    boolean isDir = file.isDirectory();
    if (isDir) {
      File[] files = file.listFiles();
      if (path.length() != 0) path += "/";
      if (files != null) for (File subFile: files) {
        String subPath = path + subFile.getName();
        migrateFile(subFile, subPath, appFolder);
      }
    } else {
      // files that shouldn't be migrated
      if (path.equals("app.apk")) return;
      if (path.equals("app.aab")) return;
      if (path.equals("private_key.zip")) return;
      if (path.equals("libs/classes.jar")) return;
      if (path.startsWith(".system/backup/")) return;
      // files that go to .system/:
      if (path.equals("keystore.bks") || path.equals("keystore.pass")) {
        path = ".system/" + path;
      }
      // files that go to special/
      String parentDir = path.split("/")[0];
      // For a file at the top level the first segment is the file name itself, so notes.txt
      // becomes special/notes.txt.
      if (!dirSet.contains(parentDir)) {
        path = "special/" + path;
      }
      // files that go to src/someName/
      if (path.startsWith("src/")) {
        // Flattens Java source folders into one dotted package folder: src/com/x/Main.java becomes
        // src/com.x/Main.java, and src/com.x/Main.java maps to itself. A file directly under src/
        // gets the fixed name com.aaappps instead.
        String fullJavaPath = path.substring(4);
        int slashPos = fullJavaPath.lastIndexOf('/');
        String packName = slashPos <= 0 ? "com.aaappps" : fullJavaPath.substring(0, slashPos).replaceAll("/", ".");
        slashPos++;
        String javaName = fullJavaPath.substring(slashPos);
        path = "src/" + packName + "/" + javaName;
      }
      // ok, now everything is ready, move the file and all is done
      File newFile = new File(appFolder, path);
      // Files already at their target are left alone. Others get their missing parent folders
      // created before the rename.
      if (!newFile.equals(file)) {
        newFile.getParentFile().mkdirs();
        file.renameTo(newFile);
      }
    }
    
  }
  


}
