/*
 * On/off flags that choose which parts of the WebView bridge an app includes, with the libraries
 * the build needs derived from them. Each flag is a BooleanValue that may be null; inc() and
 * hasWebView() treat null as off. addApi() turns one flag on by name, setLegacyValues() uses it to
 * turn on a fixed group, and build() asks BuildContext for a support library for each enabled flag
 * that needs one.
 */
package com.norteren.appbuilder2.app_types.web_view;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.AppObject;
import com.norteren.appbuilder2.app_types.BooleanValue;
import com.norteren.appbuilder2.app_types.CommonNode;
import com.norteren.appbuilder2.build.BuildContext;
import com.norteren.appbuilder2.build.Buildable;

@AClass(detail = "")
public class Api extends AppObject implements Buildable {
  
  @AField(init = "true", detail = "WebView API.") private BooleanValue webView;
  @AField(init = "true", detail = "WebViewClient API.") private BooleanValue webViewClient;
  @AField(init = "true", detail = "WebChromeClient API.") private BooleanValue webChromeClient;
  @AField(init = "true", detail = "GPS location API.") private BooleanValue location;
  @AField(init = "true", detail = "Showing toasts.") private BooleanValue toast;
  @AField(init = "true", detail = "Operations with the clipboard.") private BooleanValue clipboard;
  @AField(init = "true", detail = "Access to logcat.") private BooleanValue log;
  @AField(init = "true", detail = "Setting alarms.") private BooleanValue alarm;
  @AField(init = "true", detail = "Access to the file system.") private BooleanValue files;
  @AField(init = "true", detail = "Operations with images.") private BooleanValue bitmaps;
  @AField(init = "true", detail = "Access to device sensors.") private BooleanValue sensors;
  @AField(init = "true", detail = "Access to the download manager.") private BooleanValue download;
  @AField(init = "true", detail = "Access to the activity.") private BooleanValue activity;
  @AField(init = "true", detail = "Access to the network.") private BooleanValue network;
  @AField(init = "true", detail = "ViewPager API.") private BooleanValue viewPager;
  @AField(init = "true", detail = "Access to java classes and objects via reflection.") private BooleanValue reflect;
  @AField(init = "true", detail = "FileProvider API.") private BooleanValue fileProvider;
  @AField(init = "true", detail = "Haptic feedback API.") private BooleanValue vibrate;
  @AField(init = "true", detail = "API for showing dialogs.") private BooleanValue dialogs;
  @AField(init = "true", detail = "Notifications API") private BooleanValue notification;
  @AField(init = "true", detail = "API for interaction with the control environment.") private BooleanValue control;
  
  /**
   * Null counts as false, so a flag that was never set pulls in no library.
   */
  private boolean inc(BooleanValue v) {
    return v != null && v.getBoolean();
  }
  
  /**
   * Creates a BooleanValue of true with the same owner and stores it through setField under the
   * given name, so the name must match one of the fields above; for example, addApi("toast") sets
   * toast.
   */
  public void addApi(String name) {
    BooleanValue v = CommonNode.create(BooleanValue.class, true, getOwner());
    setField(name, v);
  }
  
  /**
   * Turns on 18 of the 21 flags. webViewClient, webChromeClient and control are left untouched and
   * keep their current values.
   */
  public void setLegacyValues() {
    addApi("activity");
    addApi("alarm");
    addApi("bitmaps");
    addApi("clipboard");
    addApi("dialogs");
    addApi("download");
    addApi("files");
    addApi("fileProvider");
    addApi("location");
    addApi("log");
    addApi("network");
    addApi("notification");
    addApi("reflect");
    addApi("sensors");
    addApi("toast");
    addApi("vibrate");
    addApi("viewPager");
    addApi("webView");
  }

  /**
   * Each enabled flag makes its own addLibrary call, so with bitmaps and viewPager both on,
   * "support4" is requested twice. Only dialogs requests "support7", and flags not checked here
   * add nothing.
   */
  @Override public void build(BuildContext buildContext) {
    if (inc(bitmaps)) buildContext.addLibrary("support4");
    if (inc(dialogs)) buildContext.addLibrary("support7");
    if (inc(fileProvider)) buildContext.addLibrary("support4");
    if (inc(notification)) buildContext.addLibrary("support4");
    if (inc(viewPager)) buildContext.addLibrary("support4");
  }

  /**
   * Same test as inc(webView): false when the flag is unset or false.
   */
  public boolean hasWebView() {
    return webView != null && webView.getBoolean();
  }

}
