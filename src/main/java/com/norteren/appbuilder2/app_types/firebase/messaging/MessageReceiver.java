/*
 * Turns a named receiver into a manifest entry and a generated class at build time. build declares
 * a non-exported receiver with one intent filter that matches a single fixed action. It then
 * registers a Java class under the same name that extends the EasyReceiver base.
 */
package com.norteren.appbuilder2.app_types.firebase.messaging;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.BooleanValue;
import com.norteren.appbuilder2.app_types.Receiver;
import com.norteren.appbuilder2.app_types.intent.Filter;
import com.norteren.appbuilder2.app_types_extra.ScopeVarInfo;
import com.norteren.appbuilder2.build.BuildContext;

import org.w3c.dom.Element;

@AClass (detail = "Receiver for Firebase messages")
public class MessageReceiver extends Receiver
{
  @AField (doNotDisplay = true)
  private Filter intentFilter;
  @AField (doNotDisplay = true)
  private BooleanValue registerOnStart, exported;

  // Scope variables offered to the receiver's onReceive handler: one, named message, of type
  // Object.
  private static final ScopeVarInfo[] onReceive_svi = new ScopeVarInfo[]
  {
    new ScopeVarInfo("message", "Object", "The received message.")
  };

  public void build (BuildContext context)
  {
    String name = getName();
    // Manifest
    Element receiverElement = context.manifest.createReceiver("." + name);
    receiverElement.setAttribute("android:exported", "false");
    Element intentFilter = receiverElement.getOwnerDocument ().createElement ("intent-filter");
    Element actionElement = receiverElement.getOwnerDocument ().createElement ("action");
    actionElement.setAttribute("android:name", "com.norteren.ab.message.received");
    intentFilter.appendChild(actionElement);
    receiverElement.appendChild(intentFilter);
    // Java class
    context.addClass (null, name, "com.norteren.ab.easy.EasyReceiver");
  }
}
