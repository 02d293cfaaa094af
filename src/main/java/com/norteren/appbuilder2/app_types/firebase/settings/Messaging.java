/*
 * Emits Firebase Messaging manifest entries during the build. build writes application meta-data
 * for the default notification icon and colour, each only when it is set. It then always declares
 * a non-exported messaging service that listens for the Firebase messaging event action.
 */
package com.norteren.appbuilder2.app_types.firebase.settings;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.AppObject;
import com.norteren.appbuilder2.app_types.ColorAttributeSource;
import com.norteren.appbuilder2.app_types.DrawableAttributeSource;
import com.norteren.appbuilder2.build.BuildContext;
import com.norteren.appbuilder2.build.Buildable;

import org.w3c.dom.Element;

@AClass (detail = "Firebase Messaging settings")
public class Messaging extends AppObject implements Buildable
{
  @AField (initClass = "Color") private ColorAttributeSource notificationColor;
  @AField (initClass = "DrawableReference") private DrawableAttributeSource notificationIcon;

  public void build (BuildContext context)
  {
    // A null setting writes no meta-data entry for it; the icon and colour are checked
    // independently.
    if (notificationIcon != null)
      context.manifest.addApplicationMeta
        ("com.google.firebase.messaging.default_notification_icon", notificationIcon.getAttributeValue(), true);
    if (notificationColor != null)
      context.manifest.addApplicationMeta
        ("com.google.firebase.messaging.default_notification_color", notificationColor.getAttributeValue(), true);

    // Declared on every build, whatever the two settings above hold, so the service is present
    // whenever this object is built.
    Element svc = context.manifest.createService("com.norteren.easy.firebase.MessagingService");
    svc.setAttribute("android:exported", "false");
    Element intentFilter = svc.getOwnerDocument ().createElement ("intent-filter");
    Element actionElement = svc.getOwnerDocument ().createElement ("action");
    // MESSAGING_EVENT is the action Firebase uses to deliver incoming messages, which is how it
    // finds this service.
    actionElement.setAttribute("android:name", "com.google.firebase.MESSAGING_EVENT");
    intentFilter.appendChild(actionElement);
    svc.appendChild(intentFilter);
  }
}
