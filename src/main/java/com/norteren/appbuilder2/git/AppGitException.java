/*
 * Checked exception that carries another throwable as its cause.
 */
package com.norteren.appbuilder2.git;

public class AppGitException extends Exception {
  public AppGitException(Throwable e) {
    super(e);
  }
}
