/*
 * Extends the node owner contract with file-system access: the app, resource, special and
 * inline-script folders, keystore checks, and resource lookups that fill caller-supplied
 * collections.
 */
package com.norteren.appbuilder2.app_types_extra;

import java.io.File;
import java.util.Collection;

public interface RealApp extends NodeOwner {
  File getAppFolder();

  File getResFolder();

  File getSpecialFolder();

  File getInlineScriptFolder();

  boolean hasKeystore();

  boolean hasKeystorePassword();

  void getResourceFiles(String appName, String resRef,
                        Collection<File> result);

  void collectResources(String baseName, Collection<String> names);

  boolean haveResource(String name);
}
