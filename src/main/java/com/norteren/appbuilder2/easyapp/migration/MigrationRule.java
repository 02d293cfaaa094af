/*
 * Pairs a migration class with the inclusive range of recorded builder versions for which
 * MigrationManager applies it.
 */
package com.norteren.appbuilder2.easyapp.migration;

public class MigrationRule {
  public MigrationRule(int applyMinVersion, int applyMaxVersion, Class<? extends Migration> theClass) {
    this.applyMinVersion = applyMinVersion;
    this.applyMaxVersion = applyMaxVersion;
    this.theClass = theClass;
  }
  public final int applyMinVersion; 
  public final int applyMaxVersion;
  public final Class<? extends Migration> theClass;
}
