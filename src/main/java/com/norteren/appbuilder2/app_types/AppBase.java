/*
 * Common base for app roots, holding required settings and packaging sections plus the save-format
 * version read from JSON. Loading from JSON strips "_abVer" before the base reader runs. Creating
 * from a NewAppSpec builds a fresh app and then applies any label, icon and package name the spec
 * gives. After init, every descendant node is given the app's owner. The static getAppInfo reads
 * summary values straight from saved JSON without building nodes.
 */
package com.norteren.appbuilder2.app_types;

import android.util.Log;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.app.Packaging;
import com.norteren.appbuilder2.app_types.app.Settings;
import com.norteren.appbuilder2.app_types_extra.NodeOwner;
import com.norteren.appbuilder2.easyapp.AppInfo;
import com.norteren.appbuilder2.easyapp.EasyApp;
import com.norteren.appbuilder2.easyapp.NewAppSpec;

import java.io.File;
import java.util.ArrayList;
import java.util.Set;

import org.json.JSONObject;

@AClass(detail = "The base class for all kinds of apps.")
public abstract class AppBase extends AppObject {
    @AField(detail = "Settings control how your app is built.",
            helpAsField = true,
            mustHave = true,
            readOnly = true,
            showType = false)
    private Settings settings;

    @AField(detail = "Packaging info for your app, such as label, icon, etc.",
            helpAsField = true,
            mustHave = true,
            readOnly = true,
            showType = false)
    private Packaging packaging;

    /**
     * Save-format version read from "_abVer"; 0 when the key is absent.
     */
    private int abVer;

    @Override
    public void init(Object initObj) {
        super.init(initObj);
        // Runs after super.init, so the loaded or created descendants are all reassigned to this
        // app's owner.
        ArrayList<CommonNode> descendants = new ArrayList<>();
        enumerate(descendants, CommonNode.class);
        NodeOwner owner = getOwner();
        for (CommonNode desc: descendants)
            desc.setOwner(owner);
        Log.i("AppBase", "node count: " + descendants.size());
    }

    @Override
    protected void initFromObject(Object initObj) {
        // Defaults come first, so spec values overwrite them. Null spec fields, and objects that
        // are not a NewAppSpec, leave the defaults as they are.
        initNew();
        if (initObj instanceof NewAppSpec) {
            NewAppSpec spec = (NewAppSpec)initObj;
            if (spec.label != null) packaging.setLabel(spec.label);
            if (spec.icon != null) packaging.setIcon(spec.icon);
            if (spec.pn != null) packaging.setPackageName(spec.pn);
        }
    }

    @Override
    protected void initFromJSON(JSONObject json) {
        abVer = json.optInt("_abVer", 0);
        // Removed so that super.initFromJSON never receives this key.
        json.remove("_abVer");
        super.initFromJSON(json);
    }

    @Override
    public void updateFromOldVersion(int ver) {
        super.updateFromOldVersion(ver);
        // Apps saved before version 200 get asset inclusion switched on for debug builds.
        if (ver < 200)
            getSettings().getDebugBuild().setIncludeAssets(true);
    }


    public String getPackageName() {
        return packaging.getPackageName();
    }

    public int getAbVer() {
        return abVer;
    }

    public Packaging getPackaging() {
        return packaging;
    }

    public Settings getSettings() {
        return settings;
    }

    public int getMinSdk() {
        return packaging.getMinSdk();
    }

    /**
     * Subclasses add the names of resource nodes of the given type to names.
     */
    protected void collectResourcesFromNodes(String type, Set<String> names) {
        // no nodes in AppBase
    }

    /**
     * Stored values sit under "value_". includeAssets defaults to false, while useReleaseKeystore
     * is left unchanged when absent. A missing required key or a wrong type throws; the Throwable
     * is stored in info.error, and fields set before the failure remain set.
     */
    public static void getAppInfo(AppInfo info, JSONObject json) {
        try {
            info.includeAssets = false;
            JSONObject debugBuild = json.getJSONObject("settings")
                    .getJSONObject("debugBuild");
            JSONObject vinclude = debugBuild.optJSONObject("includeAssets");
            if (vinclude != null)
                info.includeAssets = vinclude.getBoolean("value_");
            JSONObject vuse = debugBuild.optJSONObject("useReleaseKeystore");
            if (vuse != null)
                info.useReleaseKeystore = vuse.getBoolean("value_");
            JSONObject packaging = json.getJSONObject("packaging");
            info.packageName = packaging.getJSONObject("packageName").getString("value_");
            JSONObject iconJson = packaging.getJSONObject("icon");
            String type = iconJson.getString("_type");
            // An adaptive icon is replaced by its legacy icon, whose _type then picks the branch
            // below.
            if (type.equals("AdaptiveIcon")) {
                iconJson = iconJson.getJSONObject("legacyIcon");
                type = iconJson.getString("_type");
            }
            // Reference icons resolve through EasyApp by their ref name. Image icons use the
            // legacy file and mark the app as needing an update. Any other type leaves info.icon
            // unset.
            if (type.equals("DrawableReference") || type.equals("MipmapReference")) {
                String refName = iconJson.getJSONObject("ref").getString("value_");
                info.icon = EasyApp.getResourceFile(info.name, refName, null);
            } else if (type.equals("Image") || type.equals("IconImage")) {
                info.needUpdate = true;
                info.icon = getLegacyDrawableFile(iconJson, info);
            }
        } catch (Throwable e) {
            info.error = e;
        }
    }

    public static File getLegacyDrawableFile(JSONObject imageJson, AppInfo info) {
        // Prefers the "thumb" entry over "file" and returns null when neither exists. The path is
        // taken under files inside info.systemFolder, so a.png gives systemFolder/files/a.png.
        JSONObject jf = imageJson.optJSONObject("thumb");
        if (jf == null) jf = imageJson.optJSONObject("file");
        if (jf != null) {
            String path = jf.optString(AssetFile.KEY_PATH);
            if (path != null) return new File(info.systemFolder, "files/" + path);
        }
        return null;
    }
}
