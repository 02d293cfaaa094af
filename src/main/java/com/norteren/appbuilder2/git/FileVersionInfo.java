/*
 * Immutable holder pairing a version id, an int time and a commit id.
 */
package com.norteren.appbuilder2.git;

public class FileVersionInfo {
  public final String id;
  public final int time;
  public final String commitId;

  public FileVersionInfo(String id, int time, String commitId) {
    this.id = id;
    this.time = time;
    this.commitId = commitId;
  }
}
