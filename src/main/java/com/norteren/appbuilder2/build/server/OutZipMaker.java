/*
 * Packs the app's resources, sources, generated files and libraries into an in-memory zip laid out
 * as a Gradle project. build gathers files from the BuildContext folders, together with the
 * generated manifest, build.json and an optional google-services file, into a set. prepareZip then
 * writes each file under its path relative to the app folder, after pathTrans has rewritten that
 * path, and skips any path that was already written. It then appends a cache.txt listing the
 * CachedResults entries. getZip returns null until build has run.
 */
package com.norteren.appbuilder2.build.server;

import android.content.Context;
import android.util.Log;

import com.norteren.fireman.IOUtils;
import com.norteren.apk.app.PathTranslator;
import com.norteren.appbuilder2.AppBuilder;
import com.norteren.appbuilder2.build.BuildContext;
import com.norteren.appbuilder2.build.CachedResults;
import com.norteren.appbuilder2.easyapp.AppInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.HashSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class OutZipMaker {

	private final File appFolder;
	private final BuildContext bc;
	private final AppInfo appInfo;
	private final boolean releaseMode;
	private final Context context;
	private File serverFolder;

	public byte[] getZip() {
		return zip;
	}

	public OutZipMaker(File appFolder, BuildContext bc, boolean releaseMode) {
		this.appFolder = appFolder;
		this.bc = bc;
		this.releaseMode = releaseMode;
		context = AppBuilder.getAppContext();
		appInfo = AppInfo.get(appFolder.getName());
		serverFolder = new File(appInfo.systemFolder, "server");
		serverFolder.mkdirs();
	}

	public void build() {
		HashSet<File> files = new HashSet<File>();
		// Folders that are missing are skipped, but the manifest and build.json are added
		// unconditionally, so both must exist or opening them during zipping throws.
		if (bc.resFolder.isDirectory())
			IOUtils.collectFiles(bc.resFolder, files);
		if (bc.genResFolder.isDirectory())
			IOUtils.collectFiles(bc.genResFolder, files);
		if (bc.genJavaFolder.isDirectory())
			IOUtils.collectFiles(bc.genJavaFolder, files);
		if (bc.javaFolder.isDirectory())
			IOUtils.collectFiles(bc.javaFolder, files);
		if (bc.libsFolder.isDirectory())
			IOUtils.collectFiles(bc.libsFolder, files);
		files.add(new File(bc.genFolder, "AndroidManifest.xml"));
		files.add(new File(bc.genFolder, "build.json"));
		if (bc.googleServicesFile.isFile())
			files.add(bc.googleServicesFile);
		zip = prepareZip(files);
	}

	// Maps paths relative to the app folder onto the Gradle project layout
	final PathTranslator pathTrans = new PathTranslator() {

		@Override
		public String translate(String p) {
			// The renamed path matches none of the prefixes below, so it stays at the project
			// root.
			if (p.equals("firebase/google-services.json"))
				p = "google-services.json";

			if (p.startsWith("res/"))
				p = "src/main/" + p;
			else if (p.startsWith("src/")) {
				// The first segment is a dotted package; for example,
				// "src/com.example.app/Main.java" becomes
				// "src/main/java/com/example/app/Main.java".
				String qq = p.substring("src/".length());
				String appId = qq.substring(0, qq.indexOf('/'));
				p = "src/main/java/" + appId.replaceAll("\\.", "/") + "/" + qq.substring(appId.length() + 1); 
			} else if (p.startsWith("libs/"))
				return p;
			else if (p.startsWith(".system/gen/java/")) {
				// Generated Java files have flat dotted names; for "com.example.app.R.java", dot2
				// points at ".java" and dot1 at ".R", so the result is
				// "src/main/java/com/example/app/R.java". At least two dots are required.
				String qq = p.substring(".system/gen/java/".length());
				int dot2 = qq.lastIndexOf('.');
				int dot1 = qq.lastIndexOf('.', dot2 - 1);
				String appId = qq.substring(0, dot1);
				p = "src/main/java/" + appId.replaceAll("\\.", "/") + "/" + qq.substring(dot1 + 1);				
			} else if (p.startsWith(".system/gen/"))
				p = "src/main/" + p.substring(".system/gen/".length());
			else if (p.startsWith(".system/server/")) {
				p = p.substring(".system/server/".length());
				// A server build.json stays at the zip root, while any other server file goes
				// under src/main.
				if (!p.equals("build.json"))
					p = "src/main/" + p;
			}
			return p;
		}
	};

	private void includeCacheInfo(ZipOutputStream os) throws IOException {
		String[] list = CachedResults.getInstance().getList();
		// When the cache is empty, no cache.txt entry is written.
		if (list.length == 0)
			return;
		StringBuffer text = new StringBuffer();
		for (String ha : list)
			text.append(ha).append('\n');
		os.putNextEntry(new ZipEntry("cache.txt"));
		// The hashes are encoded with the platform default charset.
		os.write(text.toString().getBytes());
		os.closeEntry();
	}

	private byte[] prepareZip(Collection<File> files) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ZipOutputStream os = new ZipOutputStream(bos);
			// cache.txt is written after all the project files, just before the stream is closed.
			zipCollection(os, files, appFolder, pathTrans);
			includeCacheInfo(os);
			os.close();
			return bos.toByteArray();
		} catch (IOException e) {
			Log.e("GradleBuild", "prepareZip", e);
			throw new Error(e);
		}
	}

	private void zipCollection(ZipOutputStream os, Collection<File> files,
			File rootFolder, PathTranslator pathTrans) throws IOException {
		HashSet<String> writtenFiles = new HashSet<String>();
		int ffLen = rootFolder.getPath().length();
		for (File f : files) {
			String path = f.toString();
			// Strips the root path and its separator, which assumes every file lies under
			// rootFolder.
			path = path.substring(ffLen + 1);
			path = pathTrans.translate(path);
			// When two files translate to the same path, the first one seen wins, and HashSet
			// iteration order decides which one that is.
			if (writtenFiles.contains(path)) {
				continue;
			}
			writtenFiles.add(path);
			FileInputStream is = new FileInputStream(f);
			ZipEntry ze = new ZipEntry(path);
			os.putNextEntry(ze);
			IOUtils.copyStream(is, os, true, false);
			os.closeEntry();
		}
	}

	private byte[] zip;
	private static final String TAG = "GradleBuild";
}
