/*
 * A home-screen widget component whose build writes an appwidget-provider XML resource and
 * registers a manifest receiver for it. The scope-variable tables list the names available to the
 * onDeleted, onRestored and onUpdate handlers. build skips absent optional fields and requires
 * layout. It names the XML resource after the widget's lower-cased name and points the receiver's
 * meta-data at that same name, so the two stay linked.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.ab.XmlUtils;
import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.app.Component;
import com.norteren.appbuilder2.app_types.app_widget.ResizeMode;
import com.norteren.appbuilder2.app_types_extra.ScopeVarInfo;
import com.norteren.appbuilder2.build.BuildContext;
import com.norteren.appbuilder2.build.Buildable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

@AClass(detail = "App Widgets are miniature application views that can be embedded in other applications, such as the Home screen.")
public class AppWidget extends Component implements Buildable {
    /**
     * Variables bound for onDeleted: the ids of the deleted widgets.
     */
    private static final ScopeVarInfo[] onDeleted_svi = {
            new ScopeVarInfo("ids", "Array of Integers", "The ids of deleted widgets"),
    };

    /**
     * onRestored sees both the old and the new ids of the restored widgets.
     */
    private static final ScopeVarInfo[] onRestored_svi = {
            new ScopeVarInfo("oldIds", "Array of Integers", "The old ids of restored widgets"),
            new ScopeVarInfo("newIds", "Array of Integers", "The new ids of restored widgets"),
    };

    /**
     * onUpdate sees the widget id plus the AppWidgetManager and RemoteViews objects.
     */
    private static final ScopeVarInfo[] onUpdate_svi = {
            new ScopeVarInfo("id", "Integer", "The widget id"),
            new ScopeVarInfo("manager", "*android.appwidget.AppWidgetManager", ""),
            new ScopeVarInfo("views", "*android.widget.RemoteViews", ""),
    };

    @AField(init = "horizontal|vertical")
    private ResizeMode resizeMode;

    @AField(detail = "Update frequency, in seconds",
            init = "60",
            min = "0")
    private DoubleValue updatePeriod;

    @AField(initClass = "Dimension")
    private DimensionSource minWidth;

    @AField(initClass = "Dimension")
    private DimensionSource minHeight;

    @AField(pick = "activityName")
    private StringValue configActivity;

    @AField(initClass = "DrawableReference")
    private DrawableAttributeSource previewImage;

    @AField(initClass = "RelativeLayout", mustHave = true)
    private LayoutSource layout;

    @AField(initClass = "Sequence")
    private Action onUpdate;

    @AField(detail = "Executed when widgets are deleted.", initClass = "Sequence")
    private Action onDeleted;

    @AField(initClass = "Sequence")
    private Action onEnabled;

    @AField(initClass = "Sequence")
    private Action onDisabled;

    @AField(detail = "Executed when widgets are restored.", initClass = "Sequence")
    private Action onRestored;

    @Override
    protected boolean initField(String name, Object value) {
        // A saved "layoutRef" key is accepted and dropped instead of being passed to the base.
        if (name.equals("layoutRef"))
            return true;
        return super.initField(name, value);
    }

    @Override
    public void build(BuildContext ctx) {
        Document doc = XmlUtils.newDocument();
        Element root = doc.createElement("appwidget-provider");
        doc.appendChild(root);
        root.setAttribute("xmlns:android", "http://schemas.android.com/apk/res/android");
        // Seconds are converted to whole milliseconds by rounding, so 60 becomes 60000 and 1.5
        // becomes 1500.
        if (updatePeriod != null) root.setAttribute("android:updatePeriodMillis",
                "" + (int)Math.round(updatePeriod.getDouble()*1000));
        if (minWidth != null) root.setAttribute("android:minWidth", minWidth.getAttributeValue());
        if (minHeight != null) root.setAttribute("android:minHeight", minHeight.getAttributeValue());
        if (resizeMode != null) root.setAttribute("android:resizeMode", resizeMode.getString());
        // The configuration activity is named by joining the app package and the activity name
        // with a dot.
        if (configActivity != null) root.setAttribute("android:configure",
                ctx.packageName + "." + configActivity);
        if (previewImage != null) root.setAttribute("android:previewImage",
                previewImage.getAttributeValue());
        // layout is a required field and is used without a null check.
        root.setAttribute("android:initialLayout", layout.getAttributeValue());

        String name = getName();
        // For example, a widget named MyWidget gives appwidget_mywidget, referenced below as
        // @xml/appwidget_mywidget.
        String resName = "appwidget_" + name.toLowerCase();
        ctx.addXml(doc, resName, null);

        // The receiver name is relative to the package. addClass is given the same name along with
        // the AppWidgetReceiver class name.
        Element receiver = ctx.manifest.createReceiver("." + name);
        ctx.addClass(null, name, "com.norteren.ab.easy.AppWidgetReceiver");
        Element intentFilter = receiver.getOwnerDocument().createElement("intent-filter");
        Element action1 = receiver.getOwnerDocument().createElement("action");
        action1.setAttribute("android:name", "android.appwidget.action.APPWIDGET_UPDATE");
        // Exported so the system can deliver APPWIDGET_UPDATE broadcasts to the receiver.
        receiver.setAttribute("android:exported", "true");
        intentFilter.appendChild(action1);
        receiver.appendChild(intentFilter);
        // This provider meta-data ties the receiver to the XML resource written above.
        Element meta = receiver.getOwnerDocument().createElement("meta-data");
        meta.setAttribute("android:name", "android.appwidget.provider");
        meta.setAttribute("android:resource", "@xml/" + resName);
        receiver.appendChild(meta);
    }
}
