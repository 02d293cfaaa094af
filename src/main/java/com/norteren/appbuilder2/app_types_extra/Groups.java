/*
 * Maps a fixed set of group keys to display titles; groupTitle returns null for any key not put in
 * the static block.
 */
package com.norteren.appbuilder2.app_types_extra;

import java.util.HashMap;
import java.util.Map;

public class Groups {
  private static final Map<String, String> groupNames;

  static {
    groupNames = new HashMap<>();
    groupNames.put("event", "Event Handlers");
    groupNames.put("runtimeValue", "Runtime Values");
  }

  public static String groupTitle(String groupName) {
    return groupNames.get(groupName);
  }
}
