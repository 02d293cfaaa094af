/*
 * Holds Firebase Authentication settings, made up of a single optional Google toggle.
 */
package com.norteren.appbuilder2.app_types.firebase.settings;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.AppObject;
import com.norteren.appbuilder2.app_types.BooleanValue;

@AClass (detail = "Firebase Authentication settings")
public class Authentication extends AppObject
{
  // Per its detail text, this flag does not change the build; sign-in methods are enabled in the
  // Firebase console instead.
  @AField (detail = "Indicate if the Google authentication is allowed. Currently, it does nothing. You have to enable the authentication methods in the Firebase console.") private BooleanValue google;
  
}
