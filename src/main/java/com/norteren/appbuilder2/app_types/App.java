/*
 * The top-level app node, adding a feature list and optional AdMob and Firebase sections to the
 * settings and packaging inherited from AppBase. A new app gets one Activity as its first feature.
 * Loading an app saved before version 200 moves TestDevice nodes into an AdMob section that is
 * created on demand. Field-value and resource walks cover the features as well as the inherited
 * sections. build registers the runtime library and application class in the manifest.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.ab.TheApplication;
import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.ad_mob.AdView;
import com.norteren.appbuilder2.app_types.ad_mob.InterstitialAd;
import com.norteren.appbuilder2.app_types.ad_mob.TestDevice;
import com.norteren.appbuilder2.app_types.app.Feature;
import com.norteren.appbuilder2.app_types.app.Features;
import com.norteren.appbuilder2.app_types.firebase.Settings;
import com.norteren.appbuilder2.build.BuildContext;
import com.norteren.appbuilder2.build.Buildable;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

@AClass(detail = "Full-featured app. Most of the app logic is expressed in the app tree.")
public class App extends AppBase implements Buildable {
    @AField(detail = "App components and other app-level features.",
            helpAsField = true,
            mustHave = true,
            readOnly = true,
            showType = false)
    private Features features;

    @AField(detail = "AdMob information",
            helpAsField = true)
    private AdMob adMob;

    @AField(detail = "Firebase settings",
            helpAsField = true)
    private Settings firebase;

    @Override
    public void updateFromOldVersion(int ver) {
        // Base upgrades run first, so AppBase's settings changes happen before the AdMob
        // migration.
        super.updateFromOldVersion(ver);
        if (ver < 200)
            checkForLegacyAdMob();
    }

    @Override
    protected void initNew() {
        super.initNew();
        // The activity gets the app's owner and is added to features before initActivity runs on
        // it.
        Activity a = CommonNode.create(Activity.class, null, getOwner());
        features.add(a);
        a.initActivity(true);
    }

    public void createAdMob() {
        // Creates the section only once, so repeated calls keep the existing AdMob and its test
        // devices.
        if (adMob == null)
            setField("adMob", CommonNode.create(AdMob.class, null, getOwner()));
    }

    private void checkForLegacyAdMob() {
        Set<TestDevice> ts = new HashSet<>();
        // Gathers every TestDevice in the tree. When any are found, the AdMob section is created
        // first so that each device can be moved into it.
        enumerate(ts, TestDevice.class);
        if (ts.size() != 0) {
            createAdMob();
            for (TestDevice td: ts) {
                ((List)td.getParentObject()).remove(td);
                adMob.addTestDevice(td);
            }
        }

        Set<InterstitialAd> iads = new HashSet<>();
        enumerate(iads, InterstitialAd.class);
        // Interstitial and banner ad nodes stay where they are; finding any only forces the AdMob
        // section to exist.
        if (iads.size() != 0) createAdMob();

        Set<AdView> avs = new HashSet<>();
        enumerate(avs, AdView.class);
        if (avs.size() != 0) createAdMob();
    }

    @Override
    public <T> void enumerateFieldValues(Collection<T> collected, Class<T> type) {
        // Set collections go through the superclass walk. Any other collection is filled in a
        // fixed order: AdMob, Firebase, features, packaging, settings, with the two optional
        // sections skipped when null.
        if (collected instanceof Set) {
            super.enumerateFieldValues(collected, type);
            return;
        }
        if (adMob != null) adMob.enumerate(collected, type);
        if (firebase != null) firebase.enumerate(collected, type);
        features.enumerate(collected, type);
        getPackaging().enumerate(collected, type);
        getSettings().enumerate(collected, type);
    }

    @Override
    protected void collectResourcesFromNodes(String type, final Set<String> names) {
        // Adds the names of Resource nodes among the features whose type equals the requested one.
        // For example, type "anim" collects the names of AnimationResource nodes.
        super.collectResourcesFromNodes(type, names);
        features.visitItems(new List.Visitor() {
            @Override
            public boolean visit(CommonNode item, List list, int index) {
                if (item instanceof Resource) {
                    Resource r = (Resource)item;
                    if (type.equals(r.getType()))
                        names.add(r.getName());
                }
                return false;
            }
        });
    }

    public boolean hasFeature(String name, Class<? extends CommonNode> cls) {
        // Returns true on the first feature whose class is cls or a subclass of it and whose name
        // equals name. Unnamed features never match.
        for (int i = 0, n = features.length(); i < n; i++) {
            CommonNode f = features.get(i);
            if (cls.isAssignableFrom(f.getClass())) {
                Feature rf = (Feature) f;
                if (rf.hasName() && rf.getName().equals(name))
                    return true;
            }
        }
        return false;
    }

    @Override
    public void build(BuildContext ctx) {
        // Registers the "easy" library and sets the manifest's application class to
        // TheApplication's fully qualified name.
        ctx.addLibrary("easy");
        ctx.manifest.setAppClass(TheApplication.class.getName());
    }

    public void setPackageName(String packageName) {
        getPackaging().setPackageName(packageName);
    }

    public AdMob getAdMob() {
        return adMob;
    }

    public boolean hasFeatureWithName(String name) {
        // The same scan as hasFeature, but any Feature class qualifies.
        for (int i = 0, n = features.length(); i < n; i++) {
            CommonNode f = features.get(i);
            if (f instanceof Feature) {
                Feature rf = (Feature) f;
                if (rf.hasName() && rf.getName().equals(name))
                    return true;
            }
        }
        return false;
    }
}
