/*
 * Loads, edits and saves one app's git remote settings, kept as JSON in .system/remote.json inside
 * that app's folder. The constructor reads the file once, and a missing, unreadable or malformed
 * file gives empty settings. The setters change only the in-memory object, so nothing reaches disk
 * until save is called. The remote is either a github object holding user and repo or an other
 * object holding url. Credentials are either a token or a username with a password, and each
 * setter removes the opposite choice so only one of each pair is stored.
 */
package com.norteren.appbuilder2.git;

import com.norteren.fireman.IOUtils;
import com.norteren.appbuilder2.Apps;
import com.norteren.appbuilder2.Stats;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteSettings {
  private final File file;
  private final JSONObject data;

  public RemoteSettings(String name) {
    file = new File(Apps.getAppFolder(name), ".system/remote.json");
    if (file.isFile()) {
      JSONObject dt;
      try {
        dt = new JSONObject(IOUtils.readFileToString(file));
      } catch (IOException | JSONException e) {
        dt = new JSONObject();
      }
      data = dt;
    } else {
      data = new JSONObject();
    }
  }

  /**
   * True only when a remote of either kind and a credential of either kind are present. A stored
   * username with no password does not count as a credential.
   */
  public boolean isReady() {
    return (data.has("github") || data.has("other"))
        && (data.has("token") || data.has("password"));
  }

  /**
   * Also true when no remote is set at all, because only the presence of other is checked.
   */
  public boolean useGitHub() {
    return !data.has("other");
  }

  /**
   * Also true when no token is stored, because only the absence of password is checked.
   */
  public boolean useToken() {
    return !data.has("password");
  }

  private JSONObject getGitHub(boolean create) {
    JSONObject result = data.optJSONObject("github");
    if (result == null && create) {
      result = new JSONObject();
      try {
        data.put("github", result);
      } catch (JSONException e) {
        throw new Error(e);
      }
    }
    return result;
  }

  private JSONObject getOther(boolean create) {
    JSONObject result = data.optJSONObject("other");
    if (result == null && create) {
      result = new JSONObject();
      try {
        data.put("other", result);
      } catch (JSONException e) {
        throw new Error(e);
      }
    }
    return result;
  }

  public void setGitHub(String user, String repo) {
    JSONObject gh = getGitHub(true);
    try {
      gh.put("user", user);
      gh.put("repo", repo);
      if (data.has("other")) data.remove("other");
    } catch (JSONException e) {
      throw new Error(e);
    }
  }

  public void setOtherUrl(String url) {
    JSONObject oth = getOther(true);
    try {
      oth.put("url", url);
      if (data.has("github")) data.remove("github");
    } catch (JSONException e) {
      throw new Error(e);
    }
  }

  /**
   * Example: setPassword("a", "b") then setToken("t") leaves only token, so useToken is true and
   * getUserName returns null.
   */
  public void setToken(String token) {
    try {
      if (data.has("password")) data.remove("password");
      if (data.has("username")) data.remove("username");
      data.put("token", token);
    } catch (JSONException e) {
      throw new Error(e);
    }
  }

  public void setPassword(String userName, String password) {
    try {
      if (data.has("token")) data.remove("token");
      data.put("username", userName);
      data.put("password", password);
    } catch (JSONException e) {
      throw new Error(e);
    }
  }

  /**
   * Each getter returns null for a missing key instead of an empty string.
   */
  public String getToken() {
    return data.optString("token", null);
  }

  public String getUserName() {
    return data.optString("username", null);
  }

  public String getPassword() {
    return data.optString("password", null);
  }

  public String getGithubUser() {
    JSONObject gh = getGitHub(false);
    return gh == null ? null : gh.optString("user", null);
  }

  public String getGithubRepo() {
    JSONObject gh = getGitHub(false);
    return gh == null ? null : gh.optString("repo", null);
  }

  public String getOtherUrl() {
    JSONObject oth = getOther(false);
    return oth == null ? null : oth.optString("url", null);
  }

  /**
   * Writes the JSON indented by four spaces and creates the .system folder first if needed. The
   * event is logged only after the write has returned.
   */
  public void save() throws IOException {
    try {
      String dataString = data.toString(4);
      file.getParentFile().mkdirs();
      IOUtils.writeStringToFile(file, dataString);
      Stats.logEvent("gitRemoteSettingsSaved");
    } catch (JSONException e) {
      throw new Error(e);
    }
  }
}
