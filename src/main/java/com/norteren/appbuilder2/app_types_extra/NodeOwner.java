/*
 * Declares what an owner of a node tree supplies: id, root, change notices, new ids and a viewer.
 */
package com.norteren.appbuilder2.app_types_extra;

import com.norteren.appbuilder2.app_types.CommonNode;
import com.norteren.appbuilder2.easyapp.AppViewer;

public interface NodeOwner {
  String getOwnerId();

  CommonNode getRoot();

  void nodeChanged(CommonNode node);

  int nextId();

  AppViewer getAppViewer();
}
