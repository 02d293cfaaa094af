/*
 * Models one app activity, and at build time turns it into a registered activity class, a
 * generated layout, a generated or reused theme and a manifest activity element. build first
 * registers the class, then creates the layout by wrapping contentView in a CoordinatorLayout,
 * with an optional vertical LinearLayout for the toolbar and an optional drawer around both. Next
 * it derives a theme from the window flags and, if present, a splash-screen theme. Last it writes
 * the manifest attributes and add-ons. genThemeId and splashThemeId are set by earlier build steps
 * and read by later ones, so the order of calls in build matters. initNew and initActivity prepare
 * a newly created activity with sample content and a free name.
 */
package com.norteren.appbuilder2.app_types;

import android.util.Log;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.activity.ActivityElementAddOn;
import com.norteren.appbuilder2.app_types.activity.ConfigChanges;
import com.norteren.appbuilder2.app_types.activity.Features;
import com.norteren.appbuilder2.app_types.activity.FullScreen;
import com.norteren.appbuilder2.app_types.activity.KeepScreenOn;
import com.norteren.appbuilder2.app_types.activity.LaunchMode;
import com.norteren.appbuilder2.app_types.activity.Launcher;
import com.norteren.appbuilder2.app_types.activity.LayoutInDisplayCutoutMode;
import com.norteren.appbuilder2.app_types.activity.ScreenOrientation;
import com.norteren.appbuilder2.app_types.activity.ShowWhenLocked;
import com.norteren.appbuilder2.app_types.activity.SoftInputMode;
import com.norteren.appbuilder2.app_types.activity.SplashScreen;
import com.norteren.appbuilder2.app_types.app.Component;
import com.norteren.appbuilder2.app_types_extra.Utils;
import com.norteren.appbuilder2.build.BuildContext;
import com.norteren.appbuilder2.build.BuildError;
import com.norteren.appbuilder2.build.Buildable;
import com.norteren.appbuilder2.build.StyleGenerator;
import com.norteren.appbuilder2.build.ViewGenerator;

import org.w3c.dom.Element;

@AClass(
    apiClass = "androidx.appcompat.app.AppCompatActivity",
    detail = "An activity is a single, focused thing that the user can do.")
public class Activity extends Component implements Buildable {

  @AField(
      detail = "This activity window is translucent. You also need to set the"
          + " background to a transparent color for this to work.")
  private BooleanValue translucent;

  @AField(detail = "This activity requests a translucent navigation bar")
  private BooleanValue translucentNavigationBar;

  @AField(detail = "This activity requests a translucent status bar")
  private BooleanValue translucentStatusBar;

  /**
   * New activities start floating; validate rejects floating together with a drawer.
   */
  @AField(detail = "This activity window is floating", init="true")
  private BooleanValue floating;

  @AField(detail = "This activity window is full-screen. Optionally, you may hide"
      + " the navigation bar.")
  private FullScreen fullScreen;

  @AField(detail="Do not dim background behind this activity. Used for floating "
      + "activities.")
  private BooleanValue noBackgroundDim;

  @AField(detail = "Controls how the activity content is drawn in the "
      + "cutout area.", api = 28)
  private LayoutInDisplayCutoutMode layoutInDisplayCutoutMode;

  @AField(initClass = "Theme.DayNight",
      detail = "The theme to use for this activity.", mustHave = true)
  private ThemeSource theme;

  @AField(detail = "The background of the activity.", initClass = "Color")
  private DrawableOrColorAttributeSource background;

  @AField(detail = "The main view of the activity.", mustHave = true,
      initClass = "RelativeLayout")
  private LayoutSource contentView;
  
  @AField(detail = "The navigation drawer.")
  private Drawer drawer;

  @AField(detail = "The toolbar for this activity.")
  private Toolbar toolbar;

  /**
   * New activities get false from init, but when the field is absent populateActivityElement
   * writes exported="true".
   */
  @AField(detail = "If true, the activity will be available to other apps. By"
      + " default, the activity is exported.", init = "false")
  private BooleanValue exported;
  
  @AField(detail = "The activity will not be included in the list of "
      + "recent apps.",
      init= "true")
  private BooleanValue excludeFromRecents;
  
  @AField(detail = "An icon representing the activity. By default, the "
      + "app icon is used.", initClass = "DrawableReference")
  private DrawableAttributeSource icon;

  @AField(detail = "A user-readable label for the activity. By default, the "
      + "app label is used.", initClass = "String")
  private StringAttributeSource label;
  
  @AField(detail = "The base class of the activity. "
      + "This class should be a subclass of com.norteren.ab.easy.EasyActivity."
      + " This can be used to provide a partial java implementation of the"
      + " activity: you define the activity class in java files,"
      + " and set this field to the full name of that class.")
  private StringValue baseClass;

  @AField(detail = "The splash screen to show when the activity "
      + "starts.", readOnly = true)
  private SplashScreen splashScreen;

  @AField(detail = "Indicates that the user may start this activity.")
  private Launcher launcher;

  @AField(detail = "Activity features, such as event "
      + "handlers or intent filters.", mustHave = true, readOnly = true, 
      showType = false, order = 1)
  private Features features;

  @AField(detail = "The activity can be dismissed by swiping. Works on "
      + "Android 5.0 to Android 10. Does not work on Android 11 and higher.")
  private BooleanValue swipeToDismiss;

  @AField(detail = "The menu for this activity. It is "
      + "shown in the toolbar, if one is present.",
      initClass = "Menu")
  private MenuSource menu;

  @AField(detail = "Prevents the screen from turning off by itself.")
  private KeepScreenOn keepScreenOn;

  /**
   * New activities get "standard"; when the field is unset the manifest receives "singleTop"
   * instead.
   */
  @AField(detail = "An instruction on how the activity should be launched.",
      init = "standard", values = "launchMode")
  private LaunchMode launchMode;

  /**
   * When unset, "orientation|screenSize" is written; a set but empty value leaves out
   * android:configChanges entirely.
   */
  @AField(detail = "Specifies the configuration changes which will be handled by "
      + "the activity itself. The system will not restart the activity "
      + "when these changes occur.")
  private ConfigChanges handleConfigChanges;

  /**
   * When unset, the manifest receives "stateHidden|adjustResize".
   */
  @AField(detail = "How the main window of the activity interacts with the "
      + "window containing the on-screen soft keyboard.")
  private SoftInputMode softInputMode;

  @AField(detail = "Show this activity even when the device is locked.")
  private ShowWhenLocked showWhenLocked;

  @AField(detail = "Pause every WebView when the activity is paused. "
      + "Prevents wasting resources when the activity is in background.")
  private BooleanValue pauseWebViews;

  /**
   * When unset, no android:screenOrientation attribute is written.
   */
  @AField(detail = "Rule for screen orientation.",
      init = "portrait")
  private ScreenOrientation screenOrientation;

  /**
   * New activities get false, which populateTheme writes explicitly; when unset, no
   * forceDarkAllowed item is written.
   */
  @AField(detail="Set whether the system is allowed to force this activity into "
      + "dark mode. The default is true.",
      init = "false")
  private BooleanValue forceDarkAllowed;
  
  @Override
  protected void initNew() {
    super.initNew();
    // Sample content is added only when the initial content view is a container, for example the
    // default RelativeLayout.
    if (contentView instanceof ViewGroup) {
      ViewGroup parent = (ViewGroup) contentView;
      // The sample text is centered in the parent, reads "Hello", is drawn in opaque red ARGB
      // colour and is 50dp high.
      TextView textView = CommonNode.create(TextView.class, null,
          getOwner());
      textView.setField("android:layout_centerInParent",
          CommonNode.create(BooleanValue.class, true, getOwner()));
      textView.setField("android:text",
          CommonNode.create(StringValue.class, "Hello", getOwner()));
      textView.setField("android:textColor", 
          CommonNode.create(Color.class, 0xFFFF0000, getOwner()));
      textView.setField("android:textSize", 
          CommonNode.create(Dimension.class, "50dp", getOwner()));
      parent.addView(textView);
    }
  }

  /**
   * Set by generateLayout to the layout reference the activity uses.
   */
  private String genLayoutId;

  /**
   * Set by generateTheme: either the generated style or the chosen theme itself; it is also passed
   * to the splash screen as its base.
   */
  private String genThemeId;

  /**
   * Set only when a splash screen exists, and then written as the manifest theme in place of
   * genThemeId.
   */
  private String splashThemeId;

  @Override
  protected boolean initField(String fieldName, Object fieldValue) {
    // Stored values of these keys are dropped, because build recomputes them.
    if (fieldName.equals("genLayoutId")) return true;
    if (fieldName.equals("genThemeId")) return true;
    // A string stored under "sofInputMode" is turned into a SoftInputMode node and stored in
    // softInputMode.
    if (fieldName.equals("sofInputMode") && fieldValue instanceof String) {
      setField("softInputMode",
          CommonNode.create(SoftInputMode.class, fieldValue, getOwner()));
      return true;
    }
    return super.initField(fieldName, fieldValue);
  }

  /**
   * Names the activity "Main", or the first free "ActivityN" name if there
   * are other activities, and optionally makes it a launcher activity.
   */
  public void initActivity(boolean withLauncher) {
    com.norteren.appbuilder2.app_types.app.Features features =
        (com.norteren.appbuilder2.app_types.app.Features) getParentObject();
    // Without a parent Features object, the activity is neither renamed nor given a launcher.
    if (features == null) {
      return;
    }
    Activity[] activities = features.getElementsByType(Activity.class);
    String prefix = "Activity";
    String name = "Main";
    // When several activities are present, this one is first renamed "Main" so that its old name
    // does not block a candidate. The loop then picks the first "ActivityN" not in use. For
    // example, with activities Main and Activity1 it ends at Activity2.
    if (activities.length > 1) {
      setField("name", CommonNode.create(StringValue.class, "Main", getOwner()));
      for (int i = 1; ; ++i) {
        String nm = prefix + i;
        boolean has = false;
        for (Activity activity : activities) {
          if (nm.equals(activity.getName())) {
            has = true;
            break;
          }
        }
        if (!has) {
          name = nm;
          break;
        }
      }
    }
    setField("name", 
        CommonNode.create(StringValue.class, name, getOwner()));
    if (withLauncher) {
      Launcher launcher = 
          CommonNode.create(Launcher.class, null, getOwner());
      setField("launcher", launcher);
    }
  }
  @Override
  public void validate() {
    super.validate();
    // A drawer cannot be combined with a floating window, so both fields are marked invalid.
    if (drawer != null && floating != null && floating.getBoolean()) {
      drawer.setInvalidStatus(true, "Incompatible with 'floating'");
      floating.setInvalidStatus(true, "Incompatible with 'drawer'");
    }
    if (baseClass != null) {
      if (!Utils.isClassNameOk(baseClass.getString())) {
        baseClass.setInvalidStatus(true, "Must be a valid java class name");
      }
    }
  }
  
  @Override
  public void build(BuildContext context) {
    String name = getName();
    // The name feeds the class name, the layout and theme names and the manifest entry, so an
    // empty name stops the build.
    if (name.length() == 0) {
      throw new BuildError("Activity: empty name");
    }
    String className = baseClass != null ? baseClass.getString() : null;
    // A bare class name is given the app package. For example, "MyActivity" with package "com.x"
    // becomes "com.x.MyActivity".
    if (className != null && !className.contains(".")) {
      className = context.packageName +"." + className;
    }
    // A base class always wins; otherwise a splash screen selects the splash-screen variant of the
    // easy activity class.
    if (className != null) {

    } else if (splashScreen != null) {
      className ="com.norteren.ab.easy.EasyActivityWithSplashScreen";
    } else {
      className ="com.norteren.ab.easy.EasyActivity";
    }
    context.addClass(null, name, className);
    
    // Layout and theme come before the splash theme, which needs genThemeId. The manifest element
    // comes last because it reads the theme IDs.
    generateLayout(context);
    generateTheme(context);
    if (splashScreen != null) {
      splashThemeId = splashScreen.generateTheme(this, context, genThemeId);
    }
    generateActivityElement(context, "." + name);
  }
  
  private void generateLayout(BuildContext context) {
    LayoutSource layout = generateDrawer(context);
    
    // A plain layout reference is used as is. Anything else is referenced through the generated
    // "@layout/_gen_activity_<lowercase name>" resource.
    if (layout instanceof LayoutReference)
      genLayoutId = layout.getAttributeValue();
    else {
      genLayoutId = getMainLayoutRef();
    }
    
    if (layout instanceof ViewGenerator) {
      ViewGenerator generator = (ViewGenerator) layout;
      generator.setLayoutName(getMainLayoutName());
      generator.generateLayout(context);      
    } else if (layout instanceof LayoutElement) {
      ((LayoutElement)layout).generateLayout(context, getMainLayoutName(), null);
    }
    Log.i("Activity", "layout=" + genLayoutId);
  }
  
  /**
   * With a drawer, the content is added before the drawer menu, so the menu view follows it as the
   * container's second child.
   */
  private LayoutSource generateDrawer(BuildContext context) {
    LayoutSource content = generateContentParent(context);
    if (drawer != null) {
      ViewGenerator drawerView = new ViewGenerator(drawer);
      drawerView.addView(content);
      drawerView.addView(drawer.getMenu());
      return drawerView;
    } else {
      return content;
    }
  }
  
  
  public String getMainLayoutName() {
    // For example, an activity named "Main" gives "_gen_activity_main".
    return "_gen_activity_" + getName().toLowerCase();
  }
  public String getMainLayoutRef() {
    return "@layout/" + getMainLayoutName();
  }

  private LayoutSource generateContentParent(BuildContext context) {
    ViewGenerator contentParent =
        new ViewGenerator("androidx.coordinatorlayout.widget.CoordinatorLayout");
    // The CoordinatorLayout container needs this library dependency in the generated project.
    context.addDependency("androidx.coordinatorlayout:coordinatorlayout:1.2.0");
    // The content is always placed inside a container with id contentHolder, with or without a
    // toolbar.
    contentParent.setId("contentHolder");
    contentParent.addView(contentView);
    if (toolbar == null) {
      return contentParent;
    }
    // With a toolbar, the toolbar sits above the content in a vertical LinearLayout. Weight 1 lets
    // the content take the remaining height.
    ViewGenerator outerLayout = new ViewGenerator("LinearLayout");
    outerLayout.addAttribute("android:orientation", "vertical");
    outerLayout.addView(toolbar);
    outerLayout.addView(contentParent);
    contentParent.addAttribute("android:layout_weight", "1");
    outerLayout.setLayoutName(getMainLayoutName());
    outerLayout.generateLayout(context);
    return outerLayout;
  }

  private void generateTheme(BuildContext context) {
    // The style name keeps the activity name's case, unlike the layout name. The chosen theme is
    // its parent, and theme must be set because it is used without a null check.
    StyleGenerator generator = new StyleGenerator(
        "_gen_activity_" + getName() + "_theme", theme.getAttributeValue());
    populateTheme(generator);
    // A style is generated only when some window item was added; otherwise the chosen theme is
    // referenced directly.
    if(generator.hasItems()) {
      generator.generate(context, null);
      genThemeId = generator.getAttributeValue();
    } else {
      genThemeId = theme.getAttributeValue();
    }
  }

  private void populateTheme(StyleGenerator generator) {
    if (background != null) {
      generator.addItem("android:windowBackground",
          background.getAttributeValue());
    }
    // Boolean flags add their item only when true, so false and unset give the same result.
    if (swipeToDismiss != null && swipeToDismiss.getBoolean()) {
      generator.addItem("android:windowSwipeToDismiss", "true");
    }
    if (floating != null && floating.getBoolean()) {
      generator.addItem("android:windowIsFloating", "true"); 
    }
    if (forceDarkAllowed != null) {
      generator.addItem("android:forceDarkAllowed",
          forceDarkAllowed.getAttributeValue());
    }
    if (translucent != null && translucent.getBoolean()) {
      generator.addItem("android:windowIsTranslucent", "true"); 
    }
    if (translucentStatusBar != null && translucentStatusBar.getBoolean()) {
      generator.addItem("android:windowTranslucentStatus", "true");
    }
    if (translucentNavigationBar != null && translucentNavigationBar.getBoolean()) {
      generator.addItem("android:windowTranslucentNavigation", "true");
    }
    // The flag is inverted: true here writes backgroundDimEnabled="false".
    if (noBackgroundDim != null && noBackgroundDim.getBoolean()) {
      generator.addItem("android:backgroundDimEnabled", "false");
    }
    if (fullScreen != null) {
      fullScreen.populateTheme(generator);
    }
    if (layoutInDisplayCutoutMode != null) {
      generator.addItem("android:windowLayoutInDisplayCutoutMode", layoutInDisplayCutoutMode.getAttributeValue());
    }
  }

  private void generateActivityElement(BuildContext context, String name) {
    Element element = context.manifest.createActivity(name);
    populateActivityElement(context, element);
  }

  private void populateActivityElement(BuildContext context, Element element) {
    element.setAttribute("android:exported", 
        exported == null ? "true" : exported.getAttributeValue());
    if (excludeFromRecents != null && excludeFromRecents.getBoolean()) {
      element.setAttribute("android:excludeFromRecents", "true");
    }
    if (icon != null) {
      element.setAttribute("android:icon", icon.getAttributeValue());
    }
    if (label != null) {
      // The label is converted by the build context into a resource reference instead of being
      // written raw.
      element.setAttribute("android:label", context.asResourceRef(label));
    }
    element.setAttribute("android:theme",
        splashScreen != null ? splashThemeId : genThemeId);
    if (screenOrientation != null) {
      element.setAttribute("android:screenOrientation",
          screenOrientation.getAttributeValue());
    }
    element.setAttribute("android:launchMode", launchMode != null ? 
        launchMode.getAttributeValue() : "singleTop");
    String changes = this.handleConfigChanges != null ?
        this.handleConfigChanges.getAttributeValue() : "orientation|screenSize";
    if (changes.length() != 0) {
      element.setAttribute("android:configChanges", changes);
    }
    element.setAttribute("android:windowSoftInputMode", softInputMode != null ?
        softInputMode.getAttributeValue() : "stateHidden|adjustResize");
    // The launcher is applied before the feature add-ons, so both write into the same element.
    if (launcher != null) launcher.populateActivityElement(context, element);
    // Every feature item that implements ActivityElementAddOn adds its own content to the element;
    // other items are ignored.
    features.visitItems( new List.Visitor() {
      @Override
      public boolean visit(CommonNode sender, List list, int i) {
        if (sender instanceof ActivityElementAddOn) {
          ((ActivityElementAddOn)sender).addToActivityElement(context, element);
        }
        return false;
      }
    });
  }
}
