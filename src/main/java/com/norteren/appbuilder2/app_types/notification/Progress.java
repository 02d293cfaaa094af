/*
 * Abstract base for the notification progress kinds; it declares no members itself.
 */
package com.norteren.appbuilder2.app_types.notification;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.AppObject;

@AClass(detail = "")
abstract public class Progress extends AppObject {

}
