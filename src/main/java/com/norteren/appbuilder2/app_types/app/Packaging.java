/*
 * Holds the app's packaging settings as editable fields and copies them into the build. The
 * setters replace whole fields with new nodes created for the same owner. setIcon writes the image
 * file first, so the reference it stores points at a file that has just been written. validate
 * checks the package name's form and, in an EasyApp, that google-services.json allows it. build
 * writes the package, versions, SDK levels, label, icon and install location to the manifest and
 * the build context.
 */
package com.norteren.appbuilder2.app_types.app;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.AppObject;
import com.norteren.appbuilder2.app_types.CommonNode;
import com.norteren.appbuilder2.app_types.DrawableAttributeSource;
import com.norteren.appbuilder2.app_types.IntegerValue;
import com.norteren.appbuilder2.app_types.List;
import com.norteren.appbuilder2.app_types.MipmapReference;
import com.norteren.appbuilder2.app_types.ResourceReference;
import com.norteren.appbuilder2.app_types.StringAttributeSource;
import com.norteren.appbuilder2.app_types.StringValue;
import com.norteren.appbuilder2.app_types_extra.NodeOwner;
import com.norteren.appbuilder2.app_types_extra.RealApp;
import com.norteren.appbuilder2.build.BuildContext;
import com.norteren.appbuilder2.build.Buildable;
import com.norteren.appbuilder2.easyapp.EasyApp;
import com.norteren.fireman.IOUtils;

import java.io.File;
import java.io.IOException;
import java.util.regex.Pattern;

/**
 * What identifies the app on a device and in the store: package name, version, label, icon and
 * SDK levels, with the permissions it declares. Built into the manifest and build.json.
 */
@AClass(detail = "Packaging info for your app, such as label, icon, etc.")
public class Packaging extends AppObject implements Buildable {

    /**
     * At least two dot-separated parts, each a letter followed by letters, digits or underscores;
     * "myapp" alone and "com.1x" both fail.
     */
    private static final Pattern packageNamePattern =
            Pattern.compile("[a-zA-Z][a-zA-Z0-9_]*(\\.[a-zA-Z][a-zA-Z0-9_]*)+");

    /**
     * The icon written by setIcon, in the app's res folder.
     */
    private static final String ICON_NAME = "app_icon";

    @AField(order = 1, mustHave = true, init = "com.aaappps.app", showType = false,
            detail = "The package name identifies your app on the device and in Google Play,"
                    + " for example com.example.myapp. Changing it makes a different app.")
    private StringValue packageName;

    @AField(order = 2, mustHave = true, initClass = "String", init = "My App",
            detail = "The name of your app shown to the user")
    private StringAttributeSource label;

    @AField(order = 3, mustHave = true, initClass = "MipmapReference",
            detail = "The icon of your app")
    private DrawableAttributeSource icon;

    @AField(order = 4, mustHave = true, init = "1", min = "1", showType = false,
            detail = "An integer that must grow with every version you publish")
    private IntegerValue versionCode;

    @AField(order = 5, mustHave = true, init = "1.0", showType = false,
            detail = "The version shown to the user")
    private StringValue versionName;

    @AField(order = 6, mustHave = true, init = "21", min = "1", showType = false,
            detail = "The lowest Android API level your app runs on")
    private IntegerValue minSdk;

    @AField(order = 7, mustHave = true, init = "33", min = "1", showType = false,
            detail = "The Android API level your app is made for")
    private IntegerValue targetSdk;

    @AField(order = 8, showType = false,
            detail = "Where your app may be installed")
    private InstallLocation installLocation;

    @AField(order = 9, mustHave = true, readOnly = true, showType = false,
            detail = "The permissions that your app declares")
    private Permissions permissions;

    @AField(order = 10, elemType = "App.Query", readOnly = true,
            detail = "Other apps your app intends to interact with")
    private List queries;

    /**
     * An Android package name: at least two parts, each starting with a letter, none a Java
     * keyword.
     */
    public static boolean isPackageNameOk(String name) {
        if (!packageNamePattern.matcher(name).matches())
            return false;
        // The pattern lets keywords through, so each part is checked on its own: "com.new.app"
        // matches the pattern but is refused here.
        for (String part : name.split("\\."))
            if (ResourceReference.isJavaKeyword(part))
                return false;
        return true;
    }

    public String getPackageName() {
        return packageName.getString();
    }

    public void setPackageName(String name) {
        // A new StringValue node replaces the field instead of editing the old one; it is created
        // with this node's owner.
        setField("packageName", CommonNode.create(StringValue.class, name, getOwner()));
    }

    public void setLabel(String text) {
        // The label field takes any string attribute source; a plain StringValue is put in.
        setField("label", CommonNode.create(StringValue.class, text, getOwner()));
    }

    /**
     * Writes the PNG into the app's res/mipmap folder and refers to it as the icon.
     */
    public void setIcon(byte[] png) {
        NodeOwner owner = getOwner();
        // Only a RealApp has a res folder to write into, so calling this anywhere else is a
        // program error.
        if (!(owner instanceof RealApp))
            throw new Error("The icon needs an app folder");
        // The file name is fixed, so each call overwrites the previous icon.
        File file = new File(((RealApp) owner).getResFolder(), "mipmap/" + ICON_NAME + ".png");
        try {
            IOUtils.writeBytesToFile(file, png);
        } catch (IOException e) {
            throw new Error(e);
        }
        // The field is set only after the write succeeded; after an IOException the old icon
        // reference stays.
        setField("icon", CommonNode.create(MipmapReference.class, "@mipmap/" + ICON_NAME, owner));
    }

    public int getMinSdk() {
        return minSdk.getInt();
    }

    public Permissions getPermissions() {
        return permissions;
    }

    @Override
    public void validate() {
        super.validate();
        String name = packageName.getString();
        NodeOwner owner = getOwner();
        // The form is checked first, and the google-services.json check runs only for a
        // well-formed name in an EasyApp, so at most one message is set.
        if (!isPackageNameOk(name))
            packageName.setInvalidStatus(true, "Invalid package name");
        else if (owner instanceof EasyApp
                && ((EasyApp) owner).isInvalidPackageNameForGoogleServicesJson(name))
            packageName.setInvalidStatus(true, "No such package name in google-services.json");
    }

    @Override
    public void build(BuildContext context) {
        context.manifest.setPackageName(getPackageName());
        // The manifest takes the version code as text.
        context.manifest.setVersionCode("" + versionCode.getInt());
        context.manifest.setVersionName(versionName.getString());
        context.setMinSdk(minSdk.getInt());
        context.setTargetSdk(targetSdk.getInt());
        // The label is passed through asResourceRef, while the icon's attribute value is used
        // directly.
        context.manifest.setAppLabel(context.asResourceRef(label));
        context.manifest.setAppIcon(icon.getAttributeValue());
        // installLocation is optional, so its attribute is written only when the field is set.
        if (installLocation != null)
            context.manifest.addManifestAttribute("android:installLocation",
                    installLocation.getString());
    }
}
