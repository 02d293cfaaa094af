/*
 * Callback interface taking an int status plus any number of extra arguments.
 */
package com.norteren.appbuilder2.git;

public interface AppGitEventListener {
  public void onAppGitOperation(int status, Object ... params);
}
