/*
 * Models an Android service component that the builder turns into a manifest entry and a generated
 * class. build creates a service element named with a leading dot plus the node's name and writes
 * exported and permission when they are set. It then lets subclasses add to the element through
 * populateElement and appends an intent filter if one is set. Last, it registers a class named
 * after the service that extends the class from getBaseClass. The three lifecycle hooks are Action
 * fields created as Sequence, and onStartCommand_svi lists the values that onStartCommand actions
 * can read.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.app.Component;
import com.norteren.appbuilder2.app_types.intent.Filter;
import com.norteren.appbuilder2.app_types.service.Features;
import com.norteren.appbuilder2.app_types.service.ForegroundType;
import com.norteren.appbuilder2.app_types_extra.ScopeVarInfo;
import com.norteren.appbuilder2.build.BuildContext;
import com.norteren.appbuilder2.build.Buildable;

import org.w3c.dom.Element;

@AClass(
  detail = "Services do something in background, without user interaction.",
  apiClass = "android.app.Service"
)
public class Service extends Component implements Buildable {
  @AField(initClass = "Service.Features", showType = false, mustHave = true, readOnly = true,
          order = 2)
  private Features features;
  
  @AField(detail = "Called by the system when the service is first created.",
          initClass = "Sequence")
  private Action onCreate;

  @AField(detail = "Called by the system every time a client explicitly starts the service by calling Context.startService(Intent), providing the arguments it supplied and a unique integer token representing the start request.",
          initClass = "Sequence")
  private Action onStartCommand;
  /**
   * Values exposed to onStartCommand actions, in the same name, type and description form used by
   * other event hooks.
   */
  private static final ScopeVarInfo[] onStartCommand_svi = {
    new ScopeVarInfo("intent", "*android.content.Intent", ""),
    new ScopeVarInfo("flags", "Integer", "Additional data about this start request."),
    new ScopeVarInfo("startId", "Integer", "A unique integer representing this specific request to start.")
  };

  @AField(detail = "Called by the system to notify a Service that it is no longer used and is being removed. The service should clean up any resources it holds (threads, registered receivers, etc) at this point. Upon return, there will be no more calls in to this Service object and it is effectively dead.",
          initClass = "Sequence")
  private Action onDestroy;
  
  @AField
  private Filter intentFilter;

  @AField
  private ForegroundType foregroundType;
  
  @AField(init = "true")
  private BooleanValue exported;
  
  @AField
  private StringValue permission;
  
  /**
   * Subclasses may override this to choose a different superclass for the generated service class.
   */
  protected String getBaseClass() {
    return "com.norteren.ab.easy.EasyService";
  }

  /**
   * Hook for subclasses to add manifest attributes or children. It runs after exported and
   * permission are written and before the intent filter is appended.
   */
  protected void populateElement(Element elt, BuildContext ctx) {
  }

  public void build(BuildContext ctx) {
    String serviceName = getName();
    // In the Android manifest, the leading dot makes the service name relative to the app package.
    Element elt = ctx.manifest.createService("."+serviceName);
    // android:exported is written whenever it is set; an unset value leaves the attribute
    // out.
    if (exported != null) 
      elt.setAttribute("android:exported", exported.getBoolean() ? "true" : "false");
    if (permission != null)
      elt.setAttribute("android:permission", permission.getString());
    
    populateElement(elt, ctx);
    if (intentFilter != null)
      intentFilter.makeElement(ctx, elt);
    ctx.addClass(null, serviceName, getBaseClass());
  }
  
}
