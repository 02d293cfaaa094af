/*
 * Models a permission check as an action with a permission set and two branch actions, one for
 * when any permission is denied and one for when all are granted. Its only logic is validation,
 * which extends the inherited check.
 */
package com.norteren.appbuilder2.app_types.permissions;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;
import com.norteren.appbuilder2.app_types.app.Permissions;

@AClass(detail = "")
public class Check extends AppObject implements Action {
  @AField(detail = "The permissions to check. By default, all declared permissions are checked.")
  private Permissions permissions;

  @AField(detail = "The action to execute if at least one of the permissions have not been granted.")
  private Action onDenied;

  @AField(detail = "The action to execute if all the permissions have been granted.")
  private Action onGranted;


  @Override
  public void validate() {
    super.validate();
    // A null set stands for the default of all declared permissions, so there is no explicit list
    // to compare and validateAgainstDeclared is skipped.
    if (permissions != null) {
      permissions.validateAgainstDeclared();
    }
  }
}
