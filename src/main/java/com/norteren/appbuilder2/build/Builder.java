/*
 * Builds an Android app from its project folder. It first generates strings, styles, XML, the
 * manifest, build JSON and assets into the generated folder. It then runs AndroidAppBuild and
 * repackages and signs the zip it returns as an APK or AAB, using the app's own keystore or the
 * debug keystore. build() is the entry point: it registers a cancel receiver, enforces the
 * subscription rules, validates XML and then takes the debug or release path. Between steps, a
 * canceled flag set by the receiver is checked and raises Cancel. Progress reported through the
 * BuildProgressListener methods is appended to the log file.
 */
package com.norteren.appbuilder2.build;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import com.norteren.fireman.IOUtils;
import com.norteren.ab.XmlUtils;
import com.norteren.ab.debug.DebugFileForwarder;
import com.norteren.ab.debug.DebugFileProvider;
import com.norteren.ab.debug.DebugStart;
import com.norteren.ab.debug.Killer;
import com.norteren.apk.ApkBuilder;
import com.norteren.apk.ManifestMF;
import com.norteren.apk.MyJarSigner;
import com.norteren.apk.V2SignApkBuilder;
import com.norteren.apk.app.BuildProgressListener;
import com.norteren.apk.app.KeystoreInfo;
import com.norteren.appbuilder2.Keystores;
import com.norteren.appbuilder2.Subs;
import com.norteren.appbuilder2.build.server.AndroidAppBuild;
import com.norteren.appbuilder2.firebase.FirebaseManager;
import com.norteren.appbuilder2.ui.GoogleUser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Builder implements BuildProgressListener {
	public static final String KILL_SUFFIX = ".kill";
	public final Context appContext;
	public final File appFolder;
	private String pass;
	/**
	 * releaseMode picks the release path and output name, bundleMode picks AAB over APK, clean
	 * forces a debug rebuild, and includeAssets puts the whole asset tree into debug APKs.
	 */
	public final boolean releaseMode, bundleMode, haveSubscription, clean, clearCache, includeAssets;
	public final BuildContext bc;
	public final BuildStatus status;
	public final boolean useReleaseKeystore;
	private final File logFile;
	/**
	 * Reset at the start of each build(), set by cancelReceiver and read only by checkCanceled().
	 */
	private boolean canceled = false;

	private BroadcastReceiver cancelReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				canceled = true;
			}
		};
	
	/**
	 * status and bc must exist before useReleaseKeystore is read, because that value comes from
	 * bc.easyApp. libSpec is static, so only the first Builder in the process reads the library
	 * JSON assets.
	 */
	public Builder(File appFolder,
								 boolean releaseMode,
								 boolean bundleMode,
								 boolean clean,
								 boolean clearCache,
								 boolean includeAssets,
								 Context appContext,
								 File logFile,
								 boolean haveSubscription,
								 String pass
								 ) {
		this.appContext = appContext;
		this.logFile = logFile;
		this.appFolder = appFolder;
		this.haveSubscription = haveSubscription;
		this.releaseMode = releaseMode;
		this.bundleMode = bundleMode;
		this.clean = clean;
		this.clearCache = clearCache;
		this.includeAssets = includeAssets;
		
		this.pass = pass;
		status = new BuildStatus(appContext, "build");
		bc = new BuildContext(this);
		useReleaseKeystore = bc.easyApp.getApp().getSettings().getUseReleaseKeystore();
		if (libSpec == null) makeLibSpec();
	}

	public boolean isReleaseMode() {
		return releaseMode;
	}

	@Override
	public void onBuildFinished() {
		log("Build finished");
	}

	@Override
	public void updateStatus(int subWeight, String msg) {
		log(msg);
	}

	@Override
	public void error(Throwable th) {
		log(th.toString());
		Log.e("Builder", "error", th);
	}
	
	long startTime;

	/**
	 * The receiver is unregistered in finally, so it is removed whether the build completes,
	 * throws BuildError or is stopped by Cancel.
	 */
	public void build() {
		Log.i("BuilderX", "build start");
		startTime = System.currentTimeMillis();
		canceled = false;
		IntentFilter cancelIntentFilter = new IntentFilter("ab.build.cancel");
		// From API 33 a runtime receiver can take an export flag; RECEIVER_NOT_EXPORTED limits
		// delivery to broadcasts sent from within this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			appContext.registerReceiver(cancelReceiver, cancelIntentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			appContext.registerReceiver(cancelReceiver, cancelIntentFilter);
		}
		try {
			// Clearing the generated folder keeps files from an earlier build out of this one.
			IOUtils.deleteFolder(bc.genFolder);
			// The check uses Subs.haveSubscription() rather than the haveSubscription field.
			if (!Subs.haveSubscription()) {
				if (releaseMode) throw new BuildError("Need subscription to build a release");
				if (haveJavaOrLibs()) throw new BuildError("Need subscription to build an app with java or external libraries.");
			}
			checkCanceled();
			checkXmlFiles();
			if (isReleaseMode()) buildRelease();
			else buildDebug();
		} finally {
			appContext.unregisterReceiver(cancelReceiver);
			Log.i("Builder", "time=" + (System.currentTimeMillis() - startTime));
		}
	}

	/**
	 * Cancel extends Error, so it passes the IOException catch blocks and leaves build() after the
	 * finally block has run.
	 */
	private void checkCanceled() {
		if (canceled) throw new Cancel();
	}

	/**
	 * True as soon as the java folder or, failing that, the libs folder yields any file through
	 * IOUtils.collectFiles.
	 */
	private boolean haveJavaOrLibs() {
		HashSet<File> set = new HashSet<File>();
		IOUtils.collectFiles(bc.javaFolder, set);
		if (!set.isEmpty()) return true;

		IOUtils.collectFiles(bc.libsFolder, set);
		if (!set.isEmpty()) return true;
		return false;
	}

	/**
	 * Parses the custom manifest and every .xml file one level inside each res subfolder. Folders
	 * whose names start with "raw" are skipped, since their files are not resource XML. The parsed
	 * documents are discarded.
	 */
	private void checkXmlFiles() {
		File f = new File(bc.specialFolder, "AndroidManifest.xml");
		if (f.isFile()) XmlUtils.loadXml(f);
		if (!bc.resFolder.isDirectory()) return;
		File[] files = bc.resFolder.listFiles();
		if (files == null) return;
		for (File file: files) {
			if (!file.isDirectory()) continue;
			String name = file.getName();
			if (name.startsWith("raw")) continue;
			File[] files2 = file.listFiles();
			if (files2 == null) continue;
			for (File file2: files2) {
				if (!file2.getName().endsWith(".xml")) continue;
				XmlUtils.loadXml(file2);
			}
		}
	}

	/**
	 * Without clean and with an existing APK, changed stays true when any project file is newer
	 * than the APK. When nothing is newer, ChangeDetector decides, and it also covers assets,
	 * which the timestamp scan excludes.
	 */
	private void buildDebug() {
		generateFiles();
		checkCanceled();
		boolean changed = true;
		File apkFile = getApkFile();
		if (!clean && apkFile.isFile()) {
			long afs = getAppFilesLatestTimestamp();
			long apkts = apkFile.lastModified();
			if (afs <= apkts) changed = new ChangeDetector(bc.appFolder.toString(), includeAssets).changed();
		}
		checkCanceled();
		startBuildIfNeeded(changed);
		status.setStatus(2);
	}

	/**
	 * Release builds always go through the server build; no change detection is done.
	 */
	private void buildRelease() {
		generateFiles();
		checkCanceled();
		startServerBuild();
		if (getApkFile().isFile()) {
			status.setMessage(bundleMode ? "Release AAB file is ready" : "Release APK file is ready");
			status.setStatus(2);
		}
	}

	private void startBuildIfNeeded(boolean result) {
		if (result) {
			startServerBuild();
			// A first or clean build skips ChangeDetector, which then holds no hash of this build's
			// files: record it, or the next unchanged build goes to the server again.
			new ChangeDetector(bc.appFolder.toString(), includeAssets).changed();
		}
		else {
			String msg = "The APK file is up to date";
			status.setMessage(msg);
			log(msg);
		}
	}

	/**
	 * Order matters: buildables run in reverse enumeration order before values are written. The
	 * user's build JSON and the Firebase library are added before checkSdkLevels and
	 * outputBuildJson, so both are reflected in the JSON output. The manifest is generated last,
	 * after debug components and buildables have added to it.
	 */
	private void generateFiles() {
		bc.genFolder.mkdirs();
		bc.addString("_appName_", appFolder.getName(), null);
		String userId = GoogleUser.getUserId();
		if (userId != null) bc.addString("_appOwner_", userId, null);
		if (!isReleaseMode()) addDebug();
		ArrayList<Buildable> buildables = new ArrayList<>();
		bc.easyApp.getApp().enumerate(buildables, Buildable.class);
		for (int i = buildables.size()-1; i >= 0; --i)
			buildables.get(i).build(bc);
		bc.outputValues();
		bc.loadUserBuildJson();
		if (FirebaseManager.getGoogleServicesFile(appFolder).isFile())
			bc.addLibrary("easyfirebase");
		bc.checkSdkLevels();
		bc.outputBuildJson();
		bc.outputAppEasy();
		File manifestFile = new File(bc.genFolder, "AndroidManifest.xml");
		bc.manifest.generate(manifestFile);
		File destFile = new File(bc.genAssetsFolder, "android.js");
		try {
			IOUtils.copyStream(bc.appContext.getAssets().open("android.js"), new FileOutputStream(destFile), true, true);
		} catch (IOException e) {
			throw new BuildError(e);
		}
	}

	public File getApkFile() {
		// Release with bundleMode gives release.aab, release alone gives release.apk, and every
		// debug build gives debug.apk whatever bundleMode is.
		return new File(bc.systemFolder, releaseMode ? bundleMode ? "release.aab" : "release.apk" : "debug.apk");
	}

	private void startServerBuild() {
		checkCanceled();
		AndroidAppBuild androidAppBuild = new AndroidAppBuild(appFolder, this);
		androidAppBuild.build();
		checkCanceled();
		String signStatus = bundleMode ? "Signing AAB" : "Signing APK";
		status.setProgress(100);
		status.setMessage(signStatus);
		// A null output zip ends the step unsigned, leaving whatever output file already exists
		// untouched.
		File dest = androidAppBuild.getOutZip();
		if (dest == null) return;
		if (bundleMode) signAAB(dest);
		else signAPK(dest);
		status.setMessage(bundleMode ? "AAB file is ready" : "APK file is ready");
	}

	/**
	 * Release builds, or apps set to use the release keystore, need keystore.bks in the special
	 * folder. A missing password is looked up once through Keystores and cached in pass. Failures
	 * throw Error rather than BuildError.
	 */
	public KeystoreInfo getKeystore(File appFolder) throws IOException {
		KeystoreInfo keystoreInfo;
		if (isReleaseMode() || useReleaseKeystore) {
			File keyFile = new File(bc.specialFolder, "keystore.bks");
			if (!keyFile.isFile()) throw new Error("No keystore");
			if (pass == null) pass = Keystores.getKeystorePassword(appFolder);
			if (pass == null) throw new Error("Missing keystore password");
			keystoreInfo = new KeystoreInfo(keyFile, "key", pass);
			Log.i("AppBuilder", "Using app's own keystore");
		}
		else keystoreInfo = Keystores.getDebugKeystore();
		return keystoreInfo;
	}

	/**
	 * Existing .MF, .SF and .RSA entries from the server zip are dropped, because V2SignApkBuilder
	 * writes the output and its signature afresh. app.easy is left out of the folder walk: release
	 * adds it explicitly as STORED, and debug with includeAssets omits it. Debug without
	 * includeAssets packs only files accepted by AlwaysIncludeAssetAcceptor.
	 */
	private void signAPK(File src) {
		try {
			KeystoreInfo keystoreInfo = getKeystore(this.appFolder);
			V2SignApkBuilder apkBuilder = new V2SignApkBuilder(keystoreInfo, getApkFile());
			ZipInputStream in = new ZipInputStream(new FileInputStream(src));
			File assetsFile = new File(bc.systemFolder, "assets.txt");
			if (assetsFile.exists()) assetsFile.delete();
			try {
				ZipEntry ze;
				while ((ze = in.getNextEntry()) != null) {
					String path = ze.getName();
					if (path.length() == 0) continue;
					if (path.endsWith(".MF") ||
							path.endsWith(".SF") ||
							path.endsWith(".RSA")) continue;
					byte[] data = IOUtils.readStream(in);
					apkBuilder.addEntry(data, ze.getName(), 2);
					in.closeEntry();
				}
				in.close();
				File appEasy = new File(bc.genAssetsFolder, "_system_/app.easy");
				HashSet<File> excluded = new HashSet<>();
				excluded.add(appEasy);

				if (releaseMode)
					addApkEntry(apkBuilder, appEasy, "assets/_system_/app.easy", ZipEntry.STORED);

				if (releaseMode || includeAssets) {
					addFolderToApk(apkBuilder, bc.assetsFolder, bc.appFolder, null);
					addFolderToApk(apkBuilder, bc.genAssetsFolder, bc.genFolder, excluded);
				} else {
					Map<String, File> assets = new HashMap<>();
					AlwaysIncludeAssetAcceptor acceptor = new AlwaysIncludeAssetAcceptor();
					// App assets are collected first, so they win over generated assets with the
					// same relative path.
					collectAssets(bc.assetsFolder, bc.assetsFolder, assets, acceptor);
					collectAssets(bc.genAssetsFolder, bc.genAssetsFolder, assets, acceptor);
					for (String path: assets.keySet()) {
						File ffile = assets.get(path);
						addApkEntry(apkBuilder, ffile, "assets/" + path, 2);
					}
				}
				apkBuilder.close();
			} catch (Throwable e) {
				Log.e("Builder", "repackaging result", e);
				try {
					in.close();
					apkBuilder.close();
				} catch (Throwable e2) {
				}
				throw e;
			}
		} catch (IOException | ApkBuilder.ApkException e) {
			// Deleting the partial APK keeps buildRelease's isFile test and the next debug
			// timestamp check from treating it as a finished build.
			getApkFile().delete();
			throw new BuildError(e);
		} finally {
			// The intermediate zip is removed in every outcome, including failure.
			src.delete();
		}
	}

	/**
	 * Maps each accepted file's path relative to dd to the file, keeping the first file seen for
	 * each key. dd stays fixed through the recursion. For example, dd "/p/assets" gives dl 10, so
	 * "/p/assets/img/a.png" becomes "img/a.png".
	 */
	private void collectAssets(File ff, File dd, Map<String, File> assets, FileAcceptor acceptor) {
		if (!ff.isDirectory()) return;
		File[] files = ff.listFiles();
		if (files == null || files.length == 0) return;
		int dl = dd.getPath().length() + 1;
		for (File file: files) {
			if (file.isDirectory()) collectAssets(file, dd, assets, acceptor);
			else {
				if (acceptor != null && !acceptor.accept(file)) continue;
				String k = file.toString().substring(dl);
				if (assets.containsKey(k)) continue;
				assets.put(k, file);
			}
		}
	}

	/**
	 * In bundleMode every entry path gets the "base/" prefix.
	 */
	private void addApkEntry(V2SignApkBuilder apkBuilder, File file, String path, int method) throws IOException, ApkBuilder.ApkException {
		if (bundleMode) path = "base/" + path;
		apkBuilder.addEntry(file, path, method);
	}

	/**
	 * Entry paths are relative to rootFolder. With rootFolder "/p" and file "/p/assets/x.txt", l
	 * is 3 and the entry is "assets/x.txt". Exclusion uses File equality, so excluded files must
	 * be built from the same path string as listFiles returns.
	 */
	private void addFolderToApk(V2SignApkBuilder apkBuilder, File folder, File rootFolder, Collection<File> excluded) throws IOException, ApkBuilder.ApkException {
		if (!folder.isDirectory()) return;
		File[] files = folder.listFiles();
		if (files == null || files.length == 0) return;
		int l = rootFolder.getPath().length() + 1;
		for (File file: files) {
			if (excluded != null && excluded.contains(file)) continue;
			if (file.isDirectory()) addFolderToApk(apkBuilder, file, rootFolder, excluded);
			else {
				String apkPath = file.toString().substring(l);
				addApkEntry(apkBuilder, file, apkPath, 2);
			}
		}
	}

	/**
	 * The bytes are added to the manifest before they are written, so MANIFEST.MF lists a digest
	 * for every entry put in the zip this way.
	 */
	private void addZipEntry(ZipOutputStream zipOutputStream, File file, String name, ManifestMF manifest) throws IOException {
		if (bundleMode) name = "base/" + name;
		InputStream is = new FileInputStream(file);
		byte[] data = IOUtils.readStream(is);
		manifest.addFile(name, data);
		zipOutputStream.putNextEntry(new ZipEntry(name));
		zipOutputStream.write(data);
		zipOutputStream.closeEntry();
	}

	private void addFolderToZip(ZipOutputStream zipOutputStream, File folder, File rootFolder, ManifestMF manifest) throws IOException {
		if (!folder.isDirectory()) return;
		File[] files = folder.listFiles();
		if (files == null || files.length == 0) return;
		int l = rootFolder.getPath().length() + 1;
		for (File file: files) {
			if (file.isDirectory()) addFolderToZip(zipOutputStream, file, rootFolder, manifest);
			else {
				String zipPath = file.toString().substring(l);
				addZipEntry(zipOutputStream, file, zipPath, manifest);
			}
		}
	}

	/**
	 * Every server zip entry is copied and recorded in the manifest, and then the asset folders
	 * are added. MANIFEST.MF can only be written after all entries exist, because it is built from
	 * them. signJar then receives those same manifest bytes.
	 */
	private void signAAB(File zip) {
		File dest = getApkFile();
		try {
			KeystoreInfo keystoreInfo = getKeystore(this.appFolder);
			MyJarSigner jarSigner = new MyJarSigner(keystoreInfo.keystore, keystoreInfo.alias, keystoreInfo.pass);
			ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
			ZipOutputStream outZip = new ZipOutputStream(new FileOutputStream(dest));
			ManifestMF input = new ManifestMF();
			ZipEntry ze;
			while ((ze = in.getNextEntry()) != null) {
				String path = ze.getName();
				byte[] data = IOUtils.readStream(in);
				in.closeEntry();
				input.addFile(path, data);
				outZip.putNextEntry(new ZipEntry(path));
				outZip.write(data);
				outZip.closeEntry();
			}
			addFolderToZip(outZip, bc.assetsFolder, bc.appFolder, input);
			addFolderToZip(outZip, bc.genAssetsFolder, bc.genFolder, input);
			outZip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
			byte[] manifestData = input.getBytes();
			outZip.write(manifestData);
			outZip.closeEntry();
			jarSigner.signJar(outZip, manifestData);
			outZip.close();
			status.setMessage("AAB File is ready"); 
			status.setStatus(2);
		} catch (IOException e) {
			throw new BuildError(e);
		}
	}

	/**
	 * Opens, appends one line to, and closes the log file on each call. A write failure is only
	 * logged, so logging never stops a build.
	 */
	public void log(String line) {
		try {
			Log.i("BuildTask", "writing to log: " + line);
			FileWriter fileWriter = new FileWriter(logFile, true);
			PrintWriter printWriter = new PrintWriter(fileWriter);
			printWriter.println(line);
			printWriter.close();
			fileWriter.close();
		} catch (IOException e) {
			Log.e("BuildTask", "error", e);
		}
		Log.i("BuildTask", "writing to log done");
	}

	/**
	 * Shared by all Builder instances; it holds libs_gen.json with libs_own.json merged into it.
	 */
	private static JSONObject libSpec;

	private void makeLibSpec() {
		try {
			libSpec = new JSONObject(IOUtils.readInputStreamToString
					(appContext.getAssets().open("libs_gen.json"), "UTF-8"));
			JSONObject libsOwnObject = new JSONObject
					(IOUtils.readInputStreamToString(appContext.getAssets().open("libs_own.json"), "UTF-8"));
			mergeJsonObjects(libSpec, libsOwnObject);
		}
		catch (IOException | JSONException e) {
			throw new BuildError(e);
		}
	}

	/**
	 * Recursively copies keys from obj2 into obj1. For example, {"a":{"x":1}} merged with
	 * {"a":{"y":2},"b":3} gives {"a":{"x":1,"y":2},"b":3}. A key present on both sides whose
	 * values are not both objects throws Error.
	 */
	private static void mergeJsonObjects(JSONObject obj1, JSONObject obj2) throws JSONException {
		Iterator<String> keys = obj2.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			if (obj1.has(key)) {
				Object val1 = obj1.get(key);
				Object val2 = obj2.get(key);
				if (val1 instanceof JSONObject && val2 instanceof JSONObject) {
					mergeJsonObjects((JSONObject) val1, (JSONObject) val2);
				}
				else throw new Error("Cannot merge for key " + key + ": not a JSONObject");
			}
			else obj1.put(key, obj2.get(key));
		}
	}

	/**
	 * The exclusions apply only to direct children of the app folder, since the recursion passes
	 * null.
	 */
	private long getAppFilesLatestTimestamp() {
		HashSet<String> excluded = new HashSet<>();
		excluded.add("assets");
		excluded.add("tree");
		excluded.add(".system");
		excluded.add(".git");
		return getFolderLatestTimestamp(bc.appFolder, 0, excluded);
	}

	/**
	 * Returns the largest lastModified value found, starting from mts. Directories count as well
	 * as files, so a deletion that updates a folder's time also raises the result.
	 */
	private long getFolderLatestTimestamp(File file, long mts, Set<String> excluded) {
		String[] names = file.list();
		if (names == null) return mts;
		for (String name: names) {
			if (excluded != null && excluded.contains(name)) continue;
			File f = new File(file, name);
			long mt = f.lastModified();
			if (mt > mts) mts = mt;
			if (f.isDirectory()) mts = getFolderLatestTimestamp(f, mts, null);
		}
		return mts;
	}

	/**
	 * Adds the debugMode meta entry and the debug-only components; generateFiles calls it only for
	 * non-release builds.
	 */
	public void addDebug() {
		bc.manifest.addApplicationMeta("debugMode", "yes", false);
		addDebugStart();
		addDebugKiller();
		addDebugFileProvider();
		addDebugFileForwarder();
	}

	/**
	 * Exported single-instance activity with a translucent theme, started through the action
	 * packageName + ".quick.start".
	 */
	private void addDebugStart() {
		Element e = bc.manifest.createActivity(DebugStart.class.getName());
		Document doc = e.getOwnerDocument();
		e.setAttribute("android:exported", "true");
		e.setAttribute("android:theme", "@style/DebugStartTheme");
		e.setAttribute("android:launchMode", "singleInstance");
		Element intentFilter = doc.createElement("intent-filter");
		Element action = doc.createElement("action");
		action.setAttribute("android:name", bc.packageName + ".quick.start");
		Element category = doc.createElement("category");
		category.setAttribute("android:name", "android.intent.category.DEFAULT");
		intentFilter.appendChild(action);
		intentFilter.appendChild(category);
		e.appendChild(intentFilter);
		addDebugStartTheme();
	}

	private void addDebugStartTheme() {
		HashMap<String, String> dimensions = new HashMap<String, String>();
		dimensions.put("android:windowIsTranslucent", "true");
		dimensions.put("android:windowBackground", "@android:color/transparent");
		bc.addStyle("DebugStartTheme", "android:Theme", null, dimensions);
	}

	/**
	 * Exported receiver listening for packageName + KILL_SUFFIX.
	 */
	private void addDebugKiller() {
		Element e = bc.manifest.createReceiver(Killer.class.getName());
		e.setAttribute("android:exported", "true");
		Document doc = e.getOwnerDocument();
		Element intentFilter = doc.createElement("intent-filter");
		Element action = doc.createElement("action");
		action.setAttribute("android:name", bc.packageName + KILL_SUFFIX);
		intentFilter.appendChild(action);
		e.appendChild(intentFilter);
	}

	private void addDebugFileProvider() {
		Element e = bc.manifest.createProvider(DebugFileProvider.class.getName());
		Document doc = e.getOwnerDocument();
		e.setAttribute("android:authorities", bc.packageName + ".debug");
		e.setAttribute("android:exported", "false");
		e.setAttribute("android:grantUriPermissions", "true");
		Element metaData = doc.createElement("meta-data");
		metaData.setAttribute("android:name", "android.support.FILE_PROVIDER_PATHS");
		metaData.setAttribute("android:resource", "@xml/debug_path");
		e.appendChild(metaData);
		addDebugFileProviderPaths();
	}

	/**
	 * Shares the "debug/" subfolder of the app's external files directory under the name "debug".
	 */
	private void addDebugFileProviderPaths() {
		Document doc = XmlUtils.newDocument();
		Element paths = doc.createElement("paths");
		doc.appendChild(paths);
		Element externalFilesPath = doc.createElement("external-files-path");
		paths.appendChild(externalFilesPath);
		externalFilesPath.setAttribute("name", "debug");
		externalFilesPath.setAttribute("path", "debug/");
		bc.addXml(doc, "debug_path", null);
	}

	/**
	 * Exported receiver listening for packageName + ".debug.request".
	 */
	private void addDebugFileForwarder() {
		Element e = bc.manifest.createReceiver(DebugFileForwarder.class.getName());
		e.setAttribute("android:exported", "true");
		Document doc = e.getOwnerDocument();
		Element intentFilter = doc.createElement("intent-filter");
		Element action = doc.createElement("action");
		action.setAttribute("android:name", bc.packageName + ".debug.request");
		intentFilter.appendChild(action);
		e.appendChild(intentFilter);
	}

	/**
	 * Thrown by checkCanceled; getMessage is fixed so every cancel reports the same text.
	 */
	public static class Cancel extends Error {
		@Override
		public String getMessage() {
			return "Build canceled";
		}
	}

	/**
	 * Percentages are ignored; only updateStatus messages reach the log.
	 */
	@Override
	public void updatePercentCompleted(int percent) {}
}
