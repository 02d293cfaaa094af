/*
 * Chooses which migrations an app needs and runs them. The constructor compares the app's recorded
 * builder version with each rule's inclusive range and creates the matching migration classes in
 * rule order. applyMigrations runs them in that order, renumbers _id_ values, stamps the current
 * builder version into the app file, and then commits through the app's git repository.
 */
package com.norteren.appbuilder2.easyapp.migration;

import com.norteren.fireman.IOUtils;
import com.norteren.appbuilder2.AppBuilder;
import com.norteren.appbuilder2.easyapp.AppInfo;
import com.norteren.appbuilder2.easyapp.EasyApp;
import com.norteren.appbuilder2.git.AppGit;
import com.norteren.appbuilder2.git.AppGitException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MigrationManager {
  
  /**
   * Both ends of a range are inclusive, so 212+1 as the max matches abVer 0 through 213. Array
   * order is the order in which migrations run.
   */
  private static final MigrationRule[] rules = new MigrationRule[] {
      new MigrationRule(0, 212+1, VeryOldMigration.class),
      new MigrationRule(0, 218+1, AppEasyFileMigration.class),
      new MigrationRule(0, 218+1, AppFileToDrawableResourceMigration.class),
      new MigrationRule(0, 218+1, IntentFilterMigration.class),
      new MigrationRule(0, 219+1, FirebaseFilesMigration.class)
  };
  
  private AppInfo appInfo;
  private List<Migration> migrationList;
  
  public MigrationManager(AppInfo appInfo) {
    this.appInfo = appInfo;
    this.migrationList = listMigrations();
  }
  
  private List<Migration> listMigrations() {
    List<Migration> result = new ArrayList<>();
    for (MigrationRule rule: rules) {
      if ((rule.applyMinVersion <= appInfo.abVer) && (rule.applyMaxVersion >= appInfo.abVer)) {
        Migration migration;
        try {
          // Each migration class needs an accessible no-argument constructor, or building the
          // manager fails with a RuntimeException.
          migration = rule.theClass.newInstance();
        } catch (IllegalAccessException e) {
          throw new RuntimeException(e);
        } catch (InstantiationException e) {
          throw new RuntimeException(e);
        }
        result.add(migration);
      }
    }
    return result;
  }

  public boolean needMigration() {
    return !migrationList.isEmpty();
  }
  
  public List<Migration> getMigrationList() {
    return migrationList;
  }
  
  public void applyMigrations(String packName) throws MigrationException {
    for (Migration migration: migrationList) {
      migration.apply(packName);
    }
    // This runs only after every migration succeeds. A throwing migration therefore stops the run
    // before the file is stamped or committed.
    updateAbVer(packName);
    commit(packName);
  }
  
  private void updateAbVer(String packName) throws MigrationException {
    AppInfo appInfo = AppInfo.get(packName);
    String appFileStr;
    try {
      appFileStr = IOUtils.readFileToString(appInfo.appEasyFile);
    } catch (IOException e) {
      throw new MigrationException(e);
    }
    try {
      JSONObject appFileJSON = new JSONObject(appFileStr);
      // Ids are reassigned before _abVer is set, and the whole file is rewritten even when nothing
      // changed.
      renumber(appFileJSON);
      appFileJSON.put("_abVer", AppBuilder.getVersion());
      appFileStr = appFileJSON.toString(4);
      IOUtils.writeStringToFile(appInfo.appEasyFile, appFileStr);
      new EasyApp(null, appInfo.appFolder).ensureSaved();
    } catch (JSONException e) {
      throw new MigrationException(e);
    } catch (IOException e) {
      throw new MigrationException(e);
    }
  }
  
  private void commit(String packName) throws MigrationException {
    try {
      AppGit.get(packName).commitAsync("After update to version 22.8", true);
    } catch (AppGitException e) {
      throw new MigrationException(e);
    }
  }
  
  /**
   * Assigns _id_ 1, 2, 3… in depth-first pre-order over every object, including objects inside
   * arrays, and then drops the top-level _nextId_ counter. For example, a root whose key iteration
   * yields child a (holding b) and then child c gets root 1, a 2, b 3, c 4.
   */
  private void renumber(JSONObject container) throws JSONException {
    final String xNEXT_ID = "_nextId_";
    renumberNode(container, 1);
    if (container.has(xNEXT_ID))
      container.remove(xNEXT_ID);
  }
  
  private int renumberNode(JSONObject node, int nextId) throws JSONException {
    // The node takes the current counter. The method returns the next free id after its whole
    // subtree, and the caller passes that on to later siblings.
    int id = nextId++;
    node.put("_id_", id);
    for (Iterator<String> iterator = node.keys(); iterator.hasNext();) {
      Object value = node.get(iterator.next());
      nextId = renumberValue(value, nextId);
    }
    return nextId;
  }
  
  private int renumberValue(Object value, int nextId) throws JSONException {
    if (value instanceof JSONObject) {
      nextId = renumberNode((JSONObject) value, nextId);
    } else if (value instanceof JSONArray) {
      JSONArray array = (JSONArray) value;
      int size = array.length();
      for (int i = 0; i < size; i++) {
        value = array.get(i);
        nextId = renumberValue(value, nextId);
      }
    }
    return nextId;
  }
  
  
  
}
