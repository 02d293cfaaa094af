/*
 * Callback that receives an entered password, its save flag and the arguments.
 */
package com.norteren.appbuilder2.ui.main.ui;

import android.os.Bundle;

public interface PasswordAcceptor
{
  public void onPasswordEntered(String password, boolean save, Bundle args);
}
