/*
 * Holds the splash screen settings for an activity, checks that the app's minSdk can support them,
 * and writes the matching theme styles at build time. validate walks from the owner to the root
 * App to read minSdk. generateTheme builds a style derived from Theme.SplashScreen with one item
 * for each attribute that is set. If a branding image is set, it also writes a v31 copy of that
 * style. It returns the base style's attribute value so the caller can use it as the activity
 * theme.
 */
package com.norteren.appbuilder2.app_types.activity;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.Activity;
import com.norteren.appbuilder2.app_types.App;
import com.norteren.appbuilder2.app_types.AppObject;
import com.norteren.appbuilder2.app_types.ColorAttributeSource;
import com.norteren.appbuilder2.app_types.CommonNode;
import com.norteren.appbuilder2.app_types.DrawableAttributeSource;
import com.norteren.appbuilder2.app_types_extra.NodeOwner;
import com.norteren.appbuilder2.build.BuildContext;
import com.norteren.appbuilder2.build.StyleGenerator;

@AClass
public class SplashScreen extends AppObject {
    @AField(detail = "The background color", initClass="Color")
    private ColorAttributeSource background;
    @AField(detail = "Action to execute upon the splash screen exit.", initClass="Sequence")
    private Action onExit;
    @AField(detail = "Animation to run on exiting the splash screen.", initClass="Expression")
    private Action exitAnimation;
    @AField(detail="Show the splash screen for at least given time in seconds.", 
            initClass="Float", init="3")
    private Action showForAtLeast;
    @AField(detail="If true, the splash screen will be kept on until Activity.SplashScreen.Exit"+
        " is executed.",
            initClass="Boolean", init="true")
    private Action keepOn;
    @AField(detail = "The icon to show at the center of the splash screen.", initClass="DrawableReference")
    private DrawableAttributeSource icon;
    @AField(detail = "The icon background color", initClass="Color")
    private ColorAttributeSource iconBackground;
    @AField(detail = "The branding to show at the bottom of the splash screen.", 
        initClass="DrawableReference",
        api=31)
    private DrawableAttributeSource brandingImage;
    
    
    @Override
    public void validate() {
        super.validate();
        NodeOwner owner = getOwner();
        // A node with no owner or a non-App root skips the minSdk check, so it is not marked
        // invalid.
        if (owner!=null) {
            CommonNode root = owner.getRoot();
            if (root instanceof App) {
                int minSdk = ((App)root).getMinSdk();
                // For example, an app with minSdk 19 marks this node invalid, while 21 or higher
                // leaves the status from super.validate unchanged.
                if (minSdk<21) setInvalidStatus(true, "Requires minSdk at least 21");
            }
        }
    }
    
    public String generateTheme(Activity activity, BuildContext buildContext, String parent) {
        // Including the activity name gives each activity its own splash theme, e.g.
        // "Theme._gen_activity_Main_splash_theme".
        String name = "Theme._gen_activity_"+activity.getName()+"_splash_theme";
        StyleGenerator generator = new StyleGenerator(name, "Theme.SplashScreen");
        // The activity's normal theme is passed in as parent, so the app switches to it once the
        // splash screen is gone.
        generator.addItem("postSplashScreenTheme", parent);
        if (icon!=null) generator.addItem("windowSplashScreenAnimatedIcon", 
            icon.getAttributeValue());
        if (background!=null) generator.addItem("windowSplashScreenBackground", 
            background.getAttributeValue());
        if (iconBackground!=null) generator.addItem("windowSplashScreenIconBackgroundColor", 
            iconBackground.getAttributeValue());
        // The duration is fixed at 500 whatever the fields hold; showForAtLeast and keepOn do not
        // feed into the theme.
        generator.addItem("windowSplashScreenAnimationDuration", "500");
        // A null qualifier writes the style to the default resource set.
        generator.generate(buildContext, null);
        if (brandingImage!=null) {
            StyleGenerator generator_v31 = new StyleGenerator(name, "Theme.SplashScreen");
            // The v31 style reuses the same name and every base item, adding only the branding
            // image, so on API 31 and above it replaces the base style as a whole.
            generator_v31.copyFrom(generator);
            generator_v31.addItem("android:windowSplashScreenBrandingImage", 
                brandingImage.getAttributeValue());
            generator_v31.generate(buildContext, "v31");
        }
        
        // The value comes from the base generator, but it names both variants because they share
        // one name.
        return generator.getAttributeValue();
    }
}
