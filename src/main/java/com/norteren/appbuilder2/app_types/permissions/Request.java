/*
 * Models a permission request as an action, marked with api 23 in its class annotation. Besides
 * the denial and grant branches it carries an onResult action for when the request finishes.
 * Validation runs the inherited check first, then checks any explicit permission set.
 */
package com.norteren.appbuilder2.app_types.permissions;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;
import com.norteren.appbuilder2.app_types.app.Permissions;

@AClass(api = 23)
public class Request extends AppObject implements Action {
  @AField(detail = "The permissions to request. By default, all declared permissions are requested.")
  private Permissions permissions;

  @AField(detail = "The action to execute if at least one of the permissions have not been granted.")
  private Action onDenied;

  @AField(detail = "The action to execute if all the permissions have been granted.")
  private Action onGranted;

  @AField(detail = "The action to execute when the request is done.")
  private Action onResult;

  @Override
  public void validate() {
    super.validate();
    // A null set means the default of all declared permissions, so the extra comparison is
    // skipped.
    if (permissions != null) {
      permissions.validateAgainstDeclared();
    }
  }
}
