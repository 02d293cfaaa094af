/*
 * Runs an Android app build on the server by uploading a zip that OutZipMaker makes from the
 * builder's BuildContext, tagging the request with the app id header. Server stdout and stderr are
 * copied into the builder's status, and the response body is written to
 * .system/server/gradleResult.zip in the app folder. A received result is registered with
 * CachedResults, and a failed one is deleted. onBuildDone throws if no result file is present.
 */
package com.norteren.appbuilder2.build.server;

import android.util.Log;

import com.norteren.appbuilder2.build.Builder;
import com.norteren.appbuilder2.build.CachedResults;
import com.norteren.appbuilder2.easyapp.EasyApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.net.ssl.HttpsURLConnection;

public class AndroidAppBuild extends ServerBuild {

	public AndroidAppBuild(File appFolder, Builder builder) {
		this.appFolder = appFolder;
		this.builder = builder;
		// The zip maker is created here, but the zip content is only produced when getOutData
		// calls build.
		ozm = new OutZipMaker(appFolder, builder.bc, builder.releaseMode);
		resultFile = new File(appFolder, ".system/server/gradleResult.zip");
		appId = EasyApp.getAppId(appFolder.getName());
	}

	@Override
	protected String getUrlPath() {
		return "build";
	}

	@Override
	protected byte[] getOutData() {
		// The zip is rebuilt on each call, so it reflects the files as they are at upload time.
		ozm.build();
		return ozm.getZip();
	}

	@Override
	protected void setStatus(String status) {
		builder.status.setMessage(status);
	}

	@Override
	protected void prepareConnection(HttpsURLConnection con) {
		con.setRequestProperty("x-ab-app-id", appId);
	}

	@Override
	protected void onResponseReceived(int status, HttpsURLConnection connection) {
	}
	
	@Override
	protected void onStdOut(String line) {
		stdout.append(line).append("\n");
		String stdOut = stdout.toString();
		// Progress treats about 90 lines as a full build; for example, 45 lines gives 45 * 100 /
		// 90 = 50.
		int lineCount = stdOut.split("\n").length;
		builder.status.setProgress(lineCount * 100 / 90);
		builder.status.setStdout(stdOut);
	}

	@Override
	protected void onStdErr(String line) {
		stderr.append(line).append("\n");
		builder.status.setStderr(stderr.toString());
	}

	@Override
	protected OutputStream getOutputStream() throws IOException {
		return new FileOutputStream(resultFile);
	}

	@Override
	protected void onResultReceived() {
		Log.i("ServerBuild", "Result file received, size=" + resultFile.length());
		try {
			builder.status.setMessage("Caching results");
			CachedResults.getInstance().newResult(resultFile);
		} catch (IOException e) {
			Log.e("ServerBuild", "error", e);
			// The IOException is rethrown as an Error, so a caching failure stops the build.
			throw new Error(e);
		}
	}

	@Override
	protected void onResultReceiveFailed(Throwable error) {
		// The partial file is deleted so that getOutZip returns null and onBuildDone reports the
		// failure.
		resultFile.delete();
	}

	/**
	 * Returns null when no result file exists.
	 */
	public File getOutZip() {
		if (!resultFile.isFile())
			return null;
		return resultFile;
	}
	
	@Override
	protected void onBuildDone() {
		File outZip = getOutZip();
		if (outZip == null || !outZip.isFile())
			throw new Error("Build failed.");
	}

	StringBuilder stdout = new StringBuilder();
	StringBuilder stderr = new StringBuilder();
	File appFolder;
	Builder builder;
	OutZipMaker ozm;
	File resultFile;
	String appId;
}
