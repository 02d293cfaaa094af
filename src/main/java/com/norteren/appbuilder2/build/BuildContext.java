/*
 * Gathers what one build of an app folder generates and writes it under .system/gen. Value
 * resources are held as in-memory documents, one per configuration qualifier. Layouts, menus,
 * drawables, mipmaps, colors and XML are saved to files at once, and assets are copied from the
 * application's bundled templateFiles. The constructor reads special/AndroidManifest.xml (or
 * starts an empty manifest), loads the app model and parses the SDK levels. Later add calls fill
 * the maps and sets, and outputValues, outputBuildJson and outputAppEasy flush them to disk.
 * loadUserBuildJson merges user-listed libraries, accepting only names in ownLibraries.
 */
package com.norteren.appbuilder2.build;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Base64;

import com.norteren.fireman.IOUtils;
import com.norteren.ab.XmlUtils;
import com.norteren.appbuilder2.app_types.CommonNode;
import com.norteren.appbuilder2.app_types.StringAttributeSource;
import com.norteren.appbuilder2.app_types.StringValue;
import com.norteren.appbuilder2.easyapp.EasyApp;
import com.norteren.appbuilder2.firebase.FirebaseManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.xml.transform.stream.StreamResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.ProcessingInstruction;
import org.xml.sax.SAXException;

@SuppressWarnings("deprecation")
public class BuildContext {

	// ###########################################################
	// builder -> buildContext -> manifest easyApp
	// ###########################################################

	public final Builder builder;
	public final Context appContext;

	public final File appFolder;
	public final File systemFolder;
	public final File assetsFolder;
	public final File specialFolder;
	public final File resFolder;
	public final File genFolder;
	public final File genResFolder;
	public final File genAssetsFolder;
	public final File genJavaFolder;
	public final File javaFolder;
	public final File libsFolder;
	public final File googleServicesFile;
	public final String appName;
	public final String packageName;

	/**
	 * -1 means the manifest gave no value; setMinSdk/setTargetSdk may override it, and
	 * checkSdkLevels raises targetSdk to at least minSdk.
	 */
	private int minSdk = -1;
	private int targetSdk = -1;

	/**
	 * Keyed by configuration qualifier, with null folded into the default key by
	 * getValuesForConfig; outputValues writes each document to values[-qualifier]/values.xml.
	 */
	private final Map<String, Document> valueResources = new HashMap<String, Document>();
	/**
	 * Keyed by class name only, so a later addClass with the same name replaces the earlier one
	 * even when the package differs.
	 */
	private final Map<String, GenClass> classes = new HashMap<String, GenClass>();
	private final Set<String> libraries = new HashSet<String>();
	private final Set<String> dependencies = new HashSet<String>();
	/**
	 * Extra properties per node id, merged into the JSON object carrying that _id_ by
	 * prepareForRuntime; a later addRuntime for the same id replaces the earlier props.
	 */
	private final Map<Integer, JSONObject> runtimeProps = new HashMap<>();
	/**
	 * Ids already emitted, so addIdentifier writes each id item once.
	 */
	private final Set<String> idResoures = new HashSet<>();

	public static final String KILL_SUFFIX = ".kill";

    public final Manifest manifest;
    public final EasyApp easyApp;

	/**
	 * A class to generate; body stays null when added through the three-argument addClass, and
	 * outputBuildJson then leaves the body key out.
	 */
	public static class GenClass {
		public String pack, name, base, body;
	}

	public BuildContext(Builder builder) {
		this.builder = builder;
		this.appContext = builder.appContext;
		this.appFolder = builder.appFolder;
		this.appName = appFolder.getName();
		systemFolder = new File(appFolder, ".system");
		assetsFolder = new File(appFolder, "assets");
        specialFolder = new File(appFolder, "special");
		resFolder = new File(appFolder, "res");
		javaFolder = new File(appFolder, "src");
		libsFolder = new File(appFolder, "libs");
		genFolder = new File(systemFolder, "gen");
		genResFolder = new File(genFolder, "res");
		genAssetsFolder = new File(genFolder, "assets");
		genJavaFolder = new File(genFolder, "java");
		googleServicesFile = FirebaseManager.getGoogleServicesFile(appFolder);

        // The manifest in special/ is parsed only if it exists; read or parse failures here,
        // including those from loading EasyApp, become a BuildError prefixed with the manifest
        // file name.
        File am = new File(specialFolder, "AndroidManifest.xml");
        try {
            if (am.isFile()) manifest = new Manifest(new FileInputStream(am));
            else manifest = new Manifest();
            easyApp = new EasyApp(null, appFolder);
        } catch (IOException | SAXException e) {
            throw new BuildError(am.getName() + ": " + e);
        }

		// The package name comes from the app model, not from the manifest.
		packageName = easyApp.getPackageName();

        // permissions
        manifest.addPermission("android.permission.INTERNET");

        // Only non-empty attributes are parsed; text that is not a number, or a number outside
        // 1..32, ends the build with a BuildError, and a missing attribute leaves the field at -1.
        Element usesSdk = manifest.getUsesSdkElement();
        if (usesSdk != null) {
            String minS = usesSdk.getAttribute("android:minSdkVersion");
            String targS = usesSdk.getAttribute("android:targetSdkVersion");
            if (minS != null && minS.length() != 0) try {
                minSdk = Integer.parseInt(minS);
                if (minSdk < 1  || minSdk> 32) throw new Exception();
            } catch (Throwable e) {
                throw new BuildError("Invalid android:minSdkLevel attribute in AndroidManifest.xml");
            }
            if (targS != null && targS.length() != 0) try {
                targetSdk = Integer.parseInt(targS);
                if (targetSdk < 1  || targetSdk > 32) throw new Exception();
            } catch (Throwable e) {
                throw new BuildError("Invalid android:targetSdkLevel attribute in AndroidManifest.xml");
            }
        }
	}
	
	public void setTargetSdk(int v) {
		targetSdk = v;
	}

	public void setMinSdk(int v) {
		minSdk = v;
	}

	public void addClass(String pack, String name, String base) {
		GenClass cl = new GenClass();
		// A null package falls back to the app's package name; this overload leaves body null.
		cl.pack = pack == null ? packageName : pack;
		cl.name = name;
		cl.base = base;
		classes.put(name, cl);
	}

	public void addClass(String pack, String name, String base, String body) {
		GenClass cl = new GenClass();
		cl.pack = pack == null ? packageName : pack;
		cl.name = name;
		cl.base = base;
		cl.body = body;
		classes.put(name, cl);
	}

	/**
	 * Iterates the live map values, so classes added meanwhile affect the iteration.
	 */
	public Iterator<GenClass> getClasses() {
		return classes.values().iterator();
	}

	public void addLibrary(String library) {
		libraries.add(library);
	}

	public void addDependency(String dependency) {
		dependencies.add(dependency);
	}

	/**
	 * Opening a folder path throws FileNotFoundException, which is taken to mean a folder: its
	 * entries are listed and copied recursively into a same-named directory under dest. A path
	 * that lists no entries copies nothing.
	 */
	private void copyAssetItem(String source, File dest) throws IOException {
		AssetManager am = appContext.getAssets();
		InputStream is;
		try {
			is = am.open(source);
			File parent = dest.getParentFile();
			if (parent != null) parent.mkdirs();
			OutputStream os = new FileOutputStream(dest);
			IOUtils.copyStream(is, os);
		} catch (FileNotFoundException e) {
			// probably it's a folder
			String items[] = am.list(source);
			if (items != null) for (int i = 0; i < items.length; i++)
				copyAssetItem(source + "/" + items[i], new File(dest,
						items[i]));
		}
	}

	public void copyTemplateToAssets(String source, String dest) {
		File d = new File(genAssetsFolder, dest);
		// Source paths are relative to the templateFiles asset folder, destinations relative to
		// gen/assets; an I/O failure is rethrown as Error.
		source = "templateFiles/" + source;
		try {
			copyAssetItem(source, d);
		} catch (IOException e) {
			throw new Error(e);
		}
	}

	public void saveToAssets(String fileName, String content) {
		File f = new File(genAssetsFolder, fileName);
		try {
			IOUtils.writeStringToFile(f, content);
		} catch (IOException e) {
			throw new BuildError(e);
		}
	}

	/**
	 * Declares the android, app and tools prefixes on a root element so generated documents can
	 * use attributes in those namespaces.
	 */
	public void setNsAttrs(Element e) {
		e.setAttribute("xmlns:android", "http://schemas.android.com/apk/res/android");
		e.setAttribute("xmlns:app", "http://schemas.android.com/apk/res-auto");
		e.setAttribute("xmlns:tools", "http://schemas.android.com/tools");
	}

	public void addRuntime(CommonNode node, JSONObject props) {
		runtimeProps.put(node.getIntId(), props);
	}

	public void addColor(String colorDefinition, String name, String config) {
		// No duplicate check: adding the same color name twice for a configuration writes two
		// entries.
		Document doc = getValuesForConfig(config);
		Element color = doc.createElement("color");
		color.setAttribute("name", name);
		color.appendChild(doc.createTextNode(colorDefinition));
		doc.getDocumentElement().appendChild(color);
	}

	public void addIdentifier(String name) {
		if (idResoures.contains(name)) return;
		idResoures.add(name);
		// Ids always go into the default values document, whatever the configuration.
		Document doc = getValuesForConfig(null);
		Element elem = doc.createElement("item");
		elem.setAttribute("type", "id");
		elem.setAttribute("name", name);
		doc.getDocumentElement().appendChild(elem);
	}

	public void addDimension(String name, String value, String config) {
		Document doc = getValuesForConfig(config);
		Element elem = doc.createElement("dimen");
		elem.setAttribute("name", name);
		elem.appendChild(doc.createTextNode(value));
		doc.getDocumentElement().appendChild(elem);
	}

	private final HashSet<String> addedResources = new HashSet<>();

	public void addString(String name, String value, String config) {
		// The duplicate key pairs the name with the configuration, so "title" with a null config
		// gives "@string/title|null" and the same name can still be added once per qualifier; a
		// repeat is silently ignored.
		String fullName = "@string/" + name + "|" + config;
		if (addedResources.contains(fullName)) return;
		addedResources.add(fullName);
		Document doc = getValuesForConfig(config);
		Element elem = doc.createElement("string");
		elem.setAttribute("name", name);
		elem.appendChild(doc.createTextNode(value
				.replace("'", "\\'")
				.replace(" ", "\\u0020")
				.replace("&", "\\u0026")
				.replace("<", "\\u003C")
				.replace(">", "\\u003E")));
		doc.getDocumentElement().appendChild(elem);
	}

    public String asResourceRef(StringAttributeSource value) {
		// A literal value becomes a default-config string named _gen plus its id, e.g. id 7 gives
		// @string/_gen7. instanceof is false for null, so null falls through to return null.
		if (value instanceof StringValue) {
			StringValue sv = (StringValue)value;
			String name = "_gen" + sv.getIntId();
			addString(name, sv.getString(), null);
			return "@string/" + name;
		}
		if (value == null) return null;
		String attValue = value.getAttributeValue();
		// Any other source must already be a resource reference starting with @.
		if (!attValue.startsWith("@")) throw new Error(
				"Invalid string attribute value: " + attValue);
		return attValue;
	}

	public void addColor(Document colorXml, String name, String config) {
		String configText = (config == null ? "" : "-" + config);
		XmlUtils.saveXml(colorXml, new File(genResFolder,
				"color" + configText + "/" + name + ".xml"), true);
	}

	public void addLayout(Document layoutXml, String name, String config) {
		// File resources go to a folder named after the type, with -config appended when config is
		// non-null, e.g. layout-land/main.xml.
		String file = "layout" + (config == null ? "" : "-" + config) + "/" + name
				+ ".xml";
		XmlUtils.saveXml(layoutXml, new File(genResFolder, file), true);
	}

	public void addMenu(Document menuXml, String name, String config) {
		String file = "menu" + (config == null ? "" : "-" + config) + "/" + name
				+ ".xml";
		XmlUtils.saveXml(menuXml, new File(genResFolder, file), true);
	}

	private Document getValuesForConfig(String conf) {
		// null and an empty qualifier share one entry, so both land in the plain values folder.
		if (conf == null) conf = "";
		Document res = valueResources.get(conf);
		if (res == null) {
			res = XmlUtils.newDocument();
			// The leading disable-output-escaping instruction makes the transformer write text
			// unescaped, which is why addString encodes special characters itself.
			ProcessingInstruction proci = 
					res.createProcessingInstruction(StreamResult.PI_DISABLE_OUTPUT_ESCAPING,"");
			res.appendChild(proci);
			res.appendChild(res.createElement("resources"));
			valueResources.put(conf, res);
		}
		return res;
	}

	public void addStyle(String name, String parent, String config,
						 Map<String, String> styleMap) {
		Document doc = getValuesForConfig(config);
		Element elem = doc.createElement("style");
		elem.setAttribute("name", name);
		// A null parent omits the attribute; items follow the map's iteration order.
		if (parent != null) elem.setAttribute("parent", parent);
		for (String itemName : styleMap.keySet()) {
			Element item = doc.createElement("item");
			item.setAttribute("name", itemName);
			item.appendChild(doc.createTextNode(styleMap.get(itemName)));
			elem.appendChild(item);
		}
		doc.getDocumentElement().appendChild(elem);
	}

	public void addDrawable(File drawableFile, String name, String config) {
		String configText = (config == null ? "" : "-" + config);
		String ext = "?";
		// The extension comes from the lowercased file name; jpg and jpeg both become .jpg, so
		// Logo.JPEG is saved as drawable/<name>.jpg. Other extensions end the build with a
		// BuildError, and copy failures are rethrown as Error.
		String fname = drawableFile.getName().toLowerCase();
		if (fname.endsWith(".png")) ext = "png";
		else if (fname.endsWith("jpg") || fname.endsWith("jpeg")) ext = "jpg";
		else if (fname.endsWith(".xml")) ext = "xml";
		else throw new BuildError("Wrong file extension for a drawable: "
				+ fname);
		File f = new File(genResFolder,"drawable" + configText + "/" + name + "."
				+ ext);
		try {
			IOUtils.copyFile(drawableFile, f);
		} catch (IOException e) {
			throw new Error(e);
		}
	}

	public void addDrawable(Document xmlDoc, String name, String config) {
		String configText = (config == null ? "" : "-" + config);
		XmlUtils.saveXml(xmlDoc, new File(genResFolder, "drawable"
				+ configText + "/" + name + ".xml"), true);
	}

	public void addXml(Document xmlDoc, String name, String config) {
		String configText = (config == null ? "" : "-" + config);
		XmlUtils.saveXml(xmlDoc, new File(genResFolder, "xml" + configText
				+ "/" + name + ".xml"), true);
	}

	public void addMipmap(File f, String name,
			String config) {
		String configText = (config == null ? "" : "-" + config);
		String ext = "?";
		// Same rules as addDrawable, except that an XML mipmap is accepted only as a Document
		// through the other overload.
		String fname2 = f.getName().toLowerCase();
		if (fname2.endsWith(".png"))
			ext = "png";
		else if (fname2.endsWith("jpg") || fname2.endsWith("jpeg"))
			ext = "jpg";
		else
			throw new BuildError("Wrong file extension for a mipmap: "
					+ fname2);
		File outFile = new File(genResFolder, "mipmap" + configText + "/" + name + "."
				+ ext);
		try {
			IOUtils.copyFile(f, outFile);
		} catch (IOException e) {
			throw new Error(e);
		}
	}

	public void addMipmap(Document xmlDoc, String name, String config) {
		String configText = (config == null ? "" : "-" + config);
		XmlUtils.saveXml(xmlDoc, new File(genResFolder, "mipmap" + configText
				+ "/" + name + ".xml"), true);
	}

	public boolean useAdMob() {
		// AdMob counts as used when either of the two AdMob libraries was added, by addLibrary or
		// loadUserBuildJson.
		return libraries.contains("jsadmob") || libraries.contains("easyadmob");
	}

	/**
	 * Value resources exist only in memory until this runs, so it must follow every addColor,
	 * addString, addDimension, addIdentifier and addStyle call; key night becomes
	 * values-night/values.xml.
	 */
	public void outputValues() {
		Set<String> keys = valueResources.keySet();
		Iterator<String> ki = keys.iterator();
		while (ki.hasNext()) {
			String key = ki.next();
			Document doc = valueResources.get(key);
			String configText = (key.length() == 0 ? "" : "-" + key);
			String path = "values" + configText + "/values.xml";
			XmlUtils.saveXml(doc, new File(genResFolder, path), true);
		}
	}

	public void checkSdkLevels() {
		// With both unset (-1) nothing changes; min 21 with target -1 becomes target 21.
		if (targetSdk < minSdk) targetSdk = minSdk;
	}
	
	public void outputBuildJson() {
		try {
			JSONObject json = new JSONObject();
			json.put("pn", packageName);

			// version name and code
			Element man = manifest.getManifestElement();
			// Version name and code default to 1.0 and 1 when the attribute is empty, and are then
			// removed from the manifest, so a second call would read only the defaults.
			String code = man.getAttribute("android:versionName");
			if (code == null || code.length() == 0) code = "1.0";
			json.put("verName", code);
			man.removeAttribute("android:versionName");
			code = man.getAttribute("android:versionCode");
			if (code == null || code.length() == 0) code = "1";
			json.put("verCode", code);
			man.removeAttribute("android:versionCode");

			Element usesSdk = manifest.getUsesSdkElement();
			// The uses-sdk element is taken out of the manifest; the levels parsed in the
			// constructor are carried in build.json instead.
			if (usesSdk != null) man.removeChild(usesSdk);
			json.put("minSdk", minSdk);
			json.put("targetSdk", targetSdk);
			json.put("release", builder.isReleaseMode());
            json.put("bundle", builder.bundleMode);
            json.put("clearCache", builder.clearCache);
			JSONArray libJson = new JSONArray();
			Iterator<String> si = libraries.iterator();
			while (si.hasNext()) libJson.put(si.next());
			json.put("libs", libJson);
			libJson = new JSONArray();
			si = dependencies.iterator();
			while (si.hasNext()) libJson.put(si.next());
			json.put("deps", libJson);
			// The classes key is written only when at least one class was added.
			if (classes.size() != 0) {
				JSONArray classJson = new JSONArray();
				json.put("classes", classJson);
				Iterator<GenClass> ci1 = classes.values().iterator();
				while (ci1.hasNext()) {
					GenClass gc = ci1.next();
					JSONObject gcJson = new JSONObject();
					gcJson.put("pack", gc.pack);
					gcJson.put("name", gc.name);
					gcJson.put("base", gc.base);
					if (gc.body != null) gcJson.put("body", gc.body);
					classJson.put(gcJson);
				}
			}
			IOUtils.writeStringToFile(
					new File(genFolder, "build.json").toString(), json
							.toString(4));
		} catch (JSONException | IOException e) {
			throw new BuildError(e);
		}
	}

	public void log(String msg) {
		builder.log(msg);
	}
	
	/**
	 * The only short library names loadUserBuildJson accepts.
	 */
	public static final Set<String> ownLibraries = new HashSet<>(Arrays.asList(new String[] {
			"easy", "easyadmob", "easybilling", "easydoc", "easyfirebase", "jsadmob", "jsfirebase", "jslib", 
			"sc-prov", "support4", "support7"
	}));

	// ###############################################################################
	//                       APP JSON
	// ###############################################################################

	private static void addProperties(JSONObject target, JSONObject source) throws JSONException {
		// Copies every key of source onto target, overwriting keys target already has.
		Iterator<String> it = source.keys();
		while (it.hasNext()) {
			String k = it.next();
			target.put(k, source.get(k));
		}
	}

	/**
	 * Replaces wrapped primitive objects in place with their plain value, then recurses into
	 * objects that remain; arrays nested directly in an array are not visited.
	 */
	private void prepareForRuntime(JSONArray ja) throws JSONException {
		int len = ja.length();
		for (int i=0; i<len; i++) {
			Object o = ja.get(i);
			if (o instanceof JSONObject) {
				o = convertForRuntime((JSONObject)o);
				ja.put(i, o);
			}
			if (o instanceof JSONObject) prepareForRuntime((JSONObject)o);
		}
	}

	private Object convertForRuntime(JSONObject o) throws JSONException {
		// Unwraps objects whose _type names one of five primitive wrappers:
		// {"_type":"Integer","value_":3} becomes 3. Any other object is returned unchanged, so
		// callers test identity to see whether anything was converted.
		String type = o.optString("_type", null);
		if ("String".equals(type) || "Integer".equals(type)
				|| "Boolean".equals(type) || "Double".equals(type)
				|| "Float".equals(type)) {
			return o.get("value_");
		}
		return o;
	}

	private void prepareForRuntime(JSONObject obj) throws JSONException {
		// Runtime props for a positive _id_ are merged first, so the key loop below also unwraps
		// and recurses into the merged values.
		int id = obj.optInt("_id_", 0);
		if (id > 0) {
			JSONObject rp = runtimeProps.get(id);
			if (rp != null) addProperties(obj, rp);
		}
		Iterator<String> keys = obj.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			Object val = obj.get(key);
			if (val instanceof JSONObject) {
				Object val2 = convertForRuntime((JSONObject) val);
				if (val2 != val) {
					obj.put(key, val2);
					val = val2;
				}
			}
			if (val instanceof JSONObject) {
				prepareForRuntime((JSONObject) val);
				continue;
			}
			if (val instanceof JSONArray) {
				prepareForRuntime((JSONArray) val);
			}
		}
	}

	public void outputAppEasy() {
		try {
			// In release mode the JSON text is scrambled and Base64-encoded before writing;
			// otherwise it is written as indented text.
			JSONObject json = easyApp.getApp().toJSON();
			String jss = json.toString(4);
			IOUtils.writeStringToFile(
					new File(genAssetsFolder, APP_EASY_PATH),
					builder.isReleaseMode() ? scramble(jss) : jss);
		} catch (JSONException | IOException e) {
			throw new BuildError(e);
		}
	}

	public static final String APP_EASY_PATH = "_system_/app.easy";

	private String scramble(String src) {
		// The key is the 16-byte MD5 digest of the package name's bytes. The UTF-8 text is XORed
		// with it and encoded with Base64.DEFAULT, which inserts line breaks; XORing the decoded
		// bytes with the same key restores the text.
		String packageName = this.packageName;
		byte[] key = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(packageName.getBytes());
			key = digest.digest();
		} catch (Exception e) {
			throw new Error(e);
		}
		byte[] data = src.getBytes(StandardCharsets.UTF_8);
		scramble(data, key);
		return Base64.encodeToString(data, Base64.DEFAULT);
	}

	private void scramble(byte[] data, byte[] key) {
		int kint = 0;
		// The key repeats: byte i uses key[i % key.length], so byte 17 with a 16-byte key uses
		// key[1].
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) (data[i] ^ key[kint]);
			kint++;
			if (kint >= key.length) kint = 0;
		}
	}

	public void loadUserBuildJson() {
		File f = new File(specialFolder, "build.json");
		// No build.json in special/ means no extra libraries.
		if (!f.isFile()) return;
		try {
			String s = IOUtils.readFileToString(f.toString());
			JSONObject json = new JSONObject(s);
			JSONArray libs = json.optJSONArray("libs");
			if (libs != null) {
				int len = libs.length();
				for (int i=0; i<len; i++) {
					String lib = libs.getString(i);
					// The short name is the text before the first dot, then after the first
					// underscore: 2_easyadmob.jar gives easyadmob. A dot or underscore at index 0
					// does not count as a separator.
					int dot = lib.indexOf('.');
					String shortName = dot > 0 ? lib.substring(0, dot) : lib;
					int underscore = shortName.indexOf('_');
					if (underscore > 0) shortName = shortName.substring(underscore+1);
					// Unknown names end the build with a BuildError, while read or parse failures
					// are rethrown as Error.
					if (!ownLibraries.contains(shortName))
						throw new BuildError("Unknown library in build.json: " + lib);
					libraries.add(shortName);
				}
			}
		} catch (IOException | JSONException e) {
			throw new Error(e);
		}
	}
}
