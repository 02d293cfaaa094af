/*
 * Deploys a Firebase Functions folder through the server. The constructor zips the whole folder
 * into memory right away, and those bytes become the upload to the "functions" path. A 200
 * response may carry a base64 x-ab-functions header, which is decoded into functionsJson. Stderr
 * lines build up in stdErr for getStdErr, stdout is only logged, and the response body is streamed
 * into outFile.
 */
package com.norteren.appbuilder2.build.server;

import android.util.Log;

import com.norteren.fireman.IOUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.HttpsURLConnection;

import org.eclipse.jgit.util.Base64;

public class FirebaseFunctionsBuild extends ServerBuild {

	private final File folder;
	private final String projectId;
	private final File outFile;
	private byte[] outData;
	private String status, stdErr;

	public FirebaseFunctionsBuild(File folder, String projectId, File outFile) {
		super();
		this.folder = folder;
		this.projectId = projectId;
		this.outFile = outFile;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ZipOutputStream zos = new ZipOutputStream(bos);
		try {
			// The offset is the folder path length plus one for the separator that follows it.
			IOUtils.zipFileOrFolder(zos, folder, folder.toString().length() + 1);
		} catch (IOException e) {
			throw new Error(e);
		} finally {
			try {
				// Closing the zip stream first writes the zip's central directory, so the bytes
				// taken below form a complete archive; errors during close are ignored.
				zos.close();
				bos.close();
			} catch (IOException e) {
			}
		}
		outData = bos.toByteArray();
	}

	public String getFunctionsJson() {
		return functionsJson;
	}
	public String getStdErr() { return stdErr; }

	@Override
	protected String getUrlPath() {
		return "functions";
	}

	@Override
	protected byte[] getOutData() {
		return outData;
	}

	@Override
	protected void setStatus(String status) {
		Log.i("FirebaseFunctionsBuild", "status: " + status);
		this.status = status;
	}

	@Override
	protected void prepareConnection(HttpsURLConnection con) {
		// The body size is known in advance because the zip was built in the constructor.
		con.setRequestProperty("Content-Length", "" + outData.length);
	}

	@Override
	protected void onResponseReceived(int status, HttpsURLConnection connection) {
		// The header is only read on status 200; in any other case functionsJson stays null.
		if (status == 200) {
			String fj = connection.getHeaderField("x-ab-functions");
			if (fj != null && fj.length() != 0)
				functionsJson = new String(Base64.decode(fj));
		}
	}

	@Override
	protected void onStdOut(String line) {
		Log.i("FirebaseFunctionsBuild", "stdout: " + line);
	}

	@Override
	protected void onStdErr(String line) {
		Log.i("FirebaseFunctionsBuild", "stderr: " + line);
		// The first line is stored without a leading newline, and stdErr stays null if nothing
		// arrives on stderr.
		if (stdErr == null)
			stdErr = line;
		else
			stdErr += "\n" + line;
	}

	@Override
	protected OutputStream getOutputStream() throws IOException {
		// Missing parent directories are created so that opening the stream does not fail on a new
		// output path.
		outFile.getParentFile().mkdirs();
		return new FileOutputStream(outFile);
	}

	@Override
	protected void onResultReceived() {
	}

	@Override
	protected void onResultReceiveFailed(Throwable error) {
		Log.e("FirebaseFunctionsBuild", "build failed", error);
	}

	@Override
	protected void onBuildDone() {
		Log.i("FirebaseFunctionsBuild", "Build done, outFile size: " + outFile.length());
	}

	/**
	 * Null until a 200 response carries a non-empty x-ab-functions header.
	 */
	private String functionsJson;
}
