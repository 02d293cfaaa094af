/*
 * Checked wrapper for the IO, JSON or git failure that stopped a migration.
 */
package com.norteren.appbuilder2.easyapp.migration;

public class MigrationException extends Exception {

  public MigrationException(Throwable cause) {
    super(cause);
  }

}
