/*
 * An app type whose data comes only from its files. The package name is read from the package
 * attribute of AndroidManifest.xml in the app's special folder. getAppInfo also resolves the icon
 * file from the application element's android:icon reference by scanning the res subfolders. Build
 * emits nothing, and validation also requires a subscription.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.ab.XmlUtils;
import com.norteren.appbuilder2.Subs;
import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.app.Packaging;
import com.norteren.appbuilder2.app_types_extra.RealApp;
import com.norteren.appbuilder2.build.BuildContext;
import com.norteren.appbuilder2.build.Buildable;
import com.norteren.appbuilder2.easyapp.AppInfo;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

@AClass(detail = "File-based app. The app is built from the app files: AndroidManifest.xml, 'res' folder and 'assets' folder. All changes to the app are done by editing the app files.", 
	hidden = true)
public class FilesOnlyApp extends AppBase implements Buildable {

	@Override
	public String getPackageName() {
		// Failures while loading or parsing the manifest are swallowed here. Those failures, and
		// an empty package attribute, give "unknown".
		File mainfestXml = new File(((RealApp) getOwner()).getSpecialFolder(),
				"AndroidManifest.xml");
		try {
			Element root = XmlUtils.loadXml(mainfestXml).getDocumentElement();
			String packageName = root.getAttribute("package");
			if (packageName != null && packageName.length() != 0)
				return packageName;
		} catch (Throwable ex) {

		}
		return "unknown";
	}

	public static void getAppInfo(AppInfo appInfo, JSONObject json) {
		AppBase.getAppInfo(appInfo, json);

		// Manifest parsing is skipped when the base class has already recorded an error.
		if (appInfo.error != null)
			return;
		try {
			Document doc = XmlUtils.loadXml(new File(appInfo.specialFolder,
					"AndroidManifest.xml"));
			Element root = doc.getDocumentElement();
			// If the package attribute is absent, packageName is left empty, because DOM
			// getAttribute returns an empty string rather than null.
			appInfo.packageName = root.getAttribute("package");

			NodeList list = root.getElementsByTagName("application");
			if (list == null || list.getLength() == 0)
				return;
			Element app = (Element) list.item(0);
			String iconName = app.getAttribute("android:icon");
			// An absent android:icon gives an empty string, which matches neither prefix below, so
			// the icon stays unset.
			if (iconName == null)
				return;
			// For example, "@drawable/ic_launcher" searches the drawable* folders for a file
			// starting with "ic_launcher.". Any other reference form leaves the icon untouched.
			if (iconName.startsWith("@drawable/")) {
				appInfo.icon = getResourceFile(appInfo, "drawable",
						iconName.substring("@drawable/".length()));
			} else if (iconName.startsWith("@mipmap/")) {
				appInfo.icon = getResourceFile(appInfo, "mipmap",
						iconName.substring("@mipmap/".length()));
			}
		} catch (Throwable ex) {
			// Parse and file errors are stored in appInfo.error instead of being thrown. Fields
			// set before the failure keep their values.
			appInfo.error = ex;
		}
	}

	private static File getResourceFile(AppInfo appInfo, String resNamePrefix,
			String iconResName) {
		File md[] = appInfo.resFolder.listFiles();
		// Unqualified folders first, then qualified ones in reverse name order
		if (md != null)
			Arrays.sort(md, new Comparator<File>() {
				@Override
				public int compare(File lhs, File rhs) {
					String ln = lhs.getName();
					String rn = rhs.getName();
					boolean lq = ln.contains("-");
					boolean rq = rn.contains("-");
					if (!lq && rq)
						return -1;
					if (!rq && lq)
						return 1;
					// Both groups are sorted by descending name. For example, drawable, mipmap,
					// drawable-hdpi and drawable-xxhdpi order as mipmap, drawable,
					// drawable-xxhdpi, drawable-hdpi.
					return -ln.compareTo(rn);

				}
			});
		if (md != null)
			for (File d : md) {
				// The prefix match also accepts folders such as drawable-v24. The first folder in
				// sorted order that holds a matching file wins.
				if (d.isDirectory() && d.getName().startsWith(resNamePrefix)) {
					File f = getResFile(d, iconResName);
					if (f != null)
						return f;
				}
			}
		return null;
	}

	private static File getResFile(File resDir, String iconResName) {
		// The trailing dot means only a file named exactly after the resource plus an extension
		// matches, so "ic" does not match "ic_launcher.png".
		String resPrefix = iconResName + ".";
		// list returns null for a non-directory or on an I/O error, and that case yields null.
		String[] names = resDir.list();
		if (names != null) {
			for (String name : names) {
				if (name.startsWith(resPrefix))
					return new File(resDir, name);
			}
		}
		return null;
	}

	@Override
	public void validate() {
		super.validate();
		// Base validation runs first, and then a missing subscription marks the app invalid.
		if (!Subs.haveSubscription())
			setInvalidStatus(true, "Subscription required.");
	}

	/**
	 * Nothing is emitted here for this app type.
	 */
	@Override
	public void build(BuildContext buildContext) {

	}

	@AField(doNotDisplay = true)
	private Packaging packaging;

}
