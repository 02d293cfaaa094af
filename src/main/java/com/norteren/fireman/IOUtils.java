/*
 * Static helpers that read and write text and bytes through streams, files, content URIs and app
 * assets, plus routines that copy, delete, count, sort, flatten and zip folder trees. Reads end in
 * readerToString or readStream, which drain a source chunk by chunk. Writes and copies go through
 * writer wrappers or copyStream, which close streams in finally blocks. The string readers decode
 * UTF-8 unless given an encoding, except readUriToString, which uses the platform default charset.
 * Tree walkers recurse through listFiles and treat a null listing as an empty folder.
 */
package com.norteren.fireman;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class IOUtils {

	/**
	 * Resolves the location through the content resolver, so any scheme the resolver can open
	 * works; readerToString closes the reader, which also closes the stream.
	 */
	public static String readUriToString(Context ctx, String location) throws IOException {
		Uri uri = Uri.parse(location);
		InputStream input = ctx.getContentResolver().openInputStream(uri);
		InputStreamReader reader = new InputStreamReader(input);
		return readerToString(reader);
	}

	public static String readInputStreamToString(InputStream input) throws IOException {
		InputStreamReader reader = new InputStreamReader(input, "UTF-8");
		return readerToString(reader);
	}

	public static String readInputStreamToString(InputStream input, String enc) throws IOException {
		InputStreamReader reader = new InputStreamReader(input, enc);
		return readerToString(reader);
	}

	/**
	 * Drains the reader in 4096-char chunks into one buffer and then closes it, so the caller
	 * hands over ownership of the reader.
	 */
	public static String readerToString(Reader reader) throws IOException {
		StringBuffer buf = new StringBuffer();
		final int CHUNKSIZE = 4096;
		char[] chunk = new char[CHUNKSIZE];
		while (true) {
			int n = reader.read(chunk);
			// A count of zero is treated as end of input, the same as -1.
			if (n <= 0)
				break;
			buf.append(chunk, 0, n);
		}
		reader.close();
		return buf.toString();
	}

	/**
	 * Writes string to a file
	 * 
	 * @param file
	 *          File to write to
	 * @param s
	 *          String to write
	 * @throws IOException
	 */
	public static void writeStringToFile(File file, String s) throws IOException {
		writeStringToFile(file, s, "UTF-8");
	}

	/**
	 * Writes string to a file
	 * 
	 * @param file
	 *          File to write to
	 * @param s
	 *          String to write
	 * @param encoding
	 *          String encoding
	 * @throws IOException
	 */
	public static void writeStringToFile(File file, String s, String encoding) throws IOException {

		// Missing parent folders are created first; the result of mkdirs is not checked, so a
		// folder that can't be made surfaces as an exception from the FileOutputStream
		// constructor.
		File parent = file.getParentFile();
		if (parent != null) {
			parent.mkdirs();
		}

		FileOutputStream fos = new FileOutputStream(file);
		try {
			OutputStreamWriter osw = new OutputStreamWriter(fos, encoding);
			try {
				osw.write(s);
			} finally {
				osw.close();
				// Closing the writer already closed fos, so clearing it keeps the outer finally
				// from closing it a second time.
				fos = null;
			}
		} finally {
			// only reached with a non-null stream if the writer could not close it
			if (fos != null) {
				fos.close();
			}
		}

	}

	/**
	 * Writes string to a stream
	 * 
	 * @param stream
	 *          Stream to write to
	 * @param s
	 *          String to write
	 * @param close
	 *          should the stream be closed when writing finishes?
	 * @throws IOException
	 */
	public static void writeStringToStream(OutputStream stream, String s, boolean close) throws IOException {

		try {
			// Encodes with the platform default charset, unlike writeStringToFile; the flush is
			// what pushes the buffered text out when close is false.
			OutputStreamWriter osw = new OutputStreamWriter(stream);
			try {
				osw.write(s);
				osw.flush();
			} finally {
				if (close)
					osw.close();
				// Clearing stream means the outer finally never closes it, so closing, when asked,
				// happens only through osw.
				stream = null;
			}
		} finally {
			if (stream != null && close) {
				stream.close();
			}
		}

	}

	public static String readFileToString(String filename) throws IOException {
		FileInputStream fis = new FileInputStream(filename);
		InputStreamReader reader = new InputStreamReader(fis, "UTF-8");
		return readerToString(reader);
	}

	public static String readFileToString(File file) throws IOException {
		FileInputStream fis = new FileInputStream(file);
		InputStreamReader reader = new InputStreamReader(fis, "UTF-8");
		return readerToString(reader);
	}

	public static byte[] readFile(File file) throws IOException {
		// readStream's close flag closes the file stream once all bytes are read or the read
		// fails.
		return readStream(new FileInputStream(file), true);
	}

	/**
	 * Copies an asset of the app to a file, making its folder first.
	 */
	public static void copyAssetToFile(Context context, String assetPath, File file) throws IOException {
		File parent = file.getParentFile();
		if (parent != null)
			parent.mkdirs();
		// copyStream is told to close both streams, even if the copy fails partway.
		copyStream(context.getAssets().open(assetPath), new FileOutputStream(file), true, true);
	}

	public static void writeStringToFile(String filename, String s) throws IOException {
		writeStringToFile(new File(filename), s, "UTF-8");
	}

	/**
	 * Writes bytes to a file
	 * 
	 * @param file
	 *          File to write to
	 * @param b
	 *          Bytes to write
	 * @throws IOException
	 */
	public static void writeBytesToFile(File file, byte[] b) throws IOException {

		File parent = file.getParentFile();
		if (parent != null) {
			parent.mkdirs();
		}

		FileOutputStream fos = new FileOutputStream(file);
		try {
			fos.write(b);
		} finally {
			fos.close();
		}

	}

	/**
	 * Writes bytes to a stream
	 * 
	 * @param stream
	 *          Stream to write to
	 * @param b
	 *          Bytes to write
	 * @param close
	 *          should the stream be closed when writing finishes?
	 * @throws IOException
	 */
	public static void writeBytesToStream(OutputStream stream, byte[] b, boolean close) throws IOException {
		try {
			stream.write(b);
		} finally {
			if (close) {
				stream.close();
			}
		}
	}

	/**
	 * Copies in 16 KB chunks and returns the byte total; both streams are closed, input first, and
	 * the nested finally still closes output if closing input throws.
	 */
	public static long copyStream(final InputStream input, final OutputStream output) throws IOException {
		long r = 0;
		byte[] buf = new byte[16384];
		try {
			for (;;) {
				int n = input.read(buf);
				if (n <= 0)
					break;
				output.write(buf, 0, n);
				r += n;
			}
		} finally {
			try {
				input.close();
			} finally {
				output.close();
			}
		}
		return r;
	}

	/**
	 * Same copy loop with a 1 MB buffer, but closing each side is optional, which lets
	 * zipFileOrFolder keep writing entries to the output afterwards. Example: a 2.5 MB input read
	 * in full chunks takes reads of 1 MB, 1 MB and 0.5 MB and returns 2621440.
	 */
	public static long copyStream(final InputStream input, final OutputStream output, boolean closeInput, boolean closeOutput) throws IOException {
		long r = 0;
		try {
			final int MEGA = 1024 * 1024;
			byte[] buf = new byte[MEGA];
			for (;;) {
				int n = input.read(buf);
				if (n <= 0)
					break;
				output.write(buf, 0, n);
				r += n;
			}
		} finally {
			try {
				if (closeInput) {
					input.close();
				}
			} finally {
				if (closeOutput) {
					output.close();
				}
			}
		}
		return r;
	}

	/**
	 * Reads all bytes from a stream to a byte array
	 * 
	 * @param inputStream
	 *          stream to read from
	 * @return All bytes read from stream
	 * @throws IOException
	 */
	public static byte[] readStream(InputStream inputStream) throws IOException {
		// Loops until read returns -1, so unlike readerToString a zero-length read does not end
		// it; the stream is left open.
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		final byte[] buf = new byte[256 * 1024];
		for (;;) {
			final int NUCH = 256 * 1024; // should be same as buf size
			int nuch = inputStream.read(buf, 0, NUCH);
			if (nuch == -1)
				break;
			bo.write(buf, 0, nuch);
		}
		bo.flush();
		return (bo.toByteArray());
	}

	/**
	 * Reads all bytes from a stream to a byte array
	 * 
	 * @param inputStream
	 *          stream to read from
	 * @param close
	 *          Should stream be closed after reading?
	 * @return All bytes read from stream
	 * @throws IOException
	 */
	public static byte[] readStream(InputStream inputStream, boolean close) throws IOException {
		// Same loop as readStream above; when close is set, the finally closes the stream whether
		// the read succeeded or threw.
		try {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			final byte[] buf = new byte[256 * 1024];
			for (;;) {
				final int NUCH = 256 * 1024; // should be same as buf size
				int nuch = inputStream.read(buf, 0, NUCH);
				if (nuch == -1)
					break;
				bo.write(buf, 0, nuch);
			}
			bo.flush();
			return (bo.toByteArray());
		} finally {
			if (close) {
				inputStream.close();
			}
		}
	}

	/**
	 * The destination folder is made and set readable and writable for all users (ownerOnly
	 * false), and after the copy the file itself gets read, write and execute for all users.
	 */
	public static void copyFile(File srcFile, File dstFile) throws IOException {
		File parent = dstFile.getParentFile();
		if (parent != null) {
			parent.mkdirs();
			parent.setReadable(true, false);
			parent.setWritable(true, false);
		}
		copyStream(new FileInputStream(srcFile), new FileOutputStream(dstFile));
		dstFile.setReadable(true, false);
		dstFile.setWritable(true, false);
		dstFile.setExecutable(true, false);
	}

	/**
	 * The copy keeps the source's own name, so copying a/b into folder c yields c/b, as a file or
	 * a whole tree.
	 */
	public static void copyIntoFolder(File what, File folder) throws IOException {
		folder.mkdirs();
		File dest = new File(folder, what.getName());
		if (what.isDirectory()) {
			copyFolder(what, dest);
		} else {
			copyFile(what, dest);
		}
	}

	/**
	 * Recursively copies the tree under the same names; existing destination files are truncated
	 * and overwritten by FileOutputStream.
	 */
	public static void copyFolder(File srcFolder, File dstFolder) throws IOException {
		if (!srcFolder.isDirectory()) {
			throw new IOException("Source is not a folder");
		}
		if (!dstFolder.isDirectory()) {
			dstFolder.mkdirs();
		}
		File[] v1 = srcFolder.listFiles();
		if (v1 == null)
			return;
		for (File f1 : v1) {
			if (f1.isDirectory()) {
				File subdir = new File(dstFolder, f1.getName());
				subdir.mkdir();
				copyFolder(f1, subdir); // recurse
			} else {
				copyFile(f1, new File(dstFolder, f1.getName()));
			}
		}
	}

	/**
	 * Deletes depth first, children before their folder, and returns false at the first entry that
	 * can't be deleted, leaving the rest in place. On a plain file listFiles gives null, so only
	 * the file itself is deleted.
	 */
	public static boolean deleteFolder(File folder) {
		File[] v1 = folder.listFiles();
		if (v1 != null) {
			for (File f1 : v1) {
				if (f1.isDirectory()) {
					if (!deleteFolder(f1))
						return false;
				} else {
					if (!f1.delete())
						return false;
				}
			}
		}
		return folder.delete();
	}

	/**
	 * Only regular files are counted; folders add nothing themselves, and a path that is neither a
	 * file nor a folder, such as a missing one, counts 0.
	 */
	public static int countFiles(File what) {
		if (what.isDirectory()) {
			int result = 0;
			File[] files = what.listFiles();
			if (files == null)
				return result;
			for (File subfile : files) {
				if (subfile.isFile()) {
					result += 1;
				} else {
					result += countFiles(subfile);
				}
			}
			return result;
		} else if (what.isFile()) {
			return 1;
		} else {
			return 0;
		}
	}

	/**
	 * Same recursion as countFiles, summing the lengths of regular files instead of counting them.
	 */
	public static long countFilesSize(File what) {
		if (what.isDirectory()) {
			long result = 0;
			File[] files = what.listFiles();
			if (files == null)
				return result;
			for (File subfile : files) {
				if (subfile.isFile()) {
					result += subfile.length();
				} else {
					result += countFilesSize(subfile);
				}
			}
			return result;
		} else if (what.isFile()) {
			return what.length();
		} else {
			return 0;
		}
	}

	/**
	 * Accumulator that countFilesAndFolders passes down through its recursion.
	 */
	public static class FileCounts {
		public int numFiles;
		public int numFolders;
	}

	public static FileCounts countFilesAndFolders(File what, FileFilter filter) {
		FileCounts result = new FileCounts();
		countFilesAndFolders(what, filter, result);
		return result;
	}

	/**
	 * The starting folder counts as one folder, so an empty folder gives numFolders 1 and numFiles
	 * 0; the filter applies at every level, and a folder it rejects is neither counted nor
	 * entered.
	 */
	public static void countFilesAndFolders(File what, FileFilter filter, FileCounts result) {
		result.numFolders += 1;
		File[] files = what.listFiles(filter);
		if (files == null)
			return;
		for (File subfile : files) {
			if (subfile.isDirectory()) {
				countFilesAndFolders(subfile, filter, result);
			} else {
				result.numFiles += 1;
			}
		}
	}

	/**
	 * Allowed values for the sortBy argument of sortFiles.
	 */
	public final static int SORT_BY_NAME = 0;
	public final static int SORT_BY_DATE = 1;
	public final static int SORT_BY_SIZE = 2;

	/**
	 * Sorts in place. With sortFoldersTop, a folder always precedes a regular file in either
	 * direction; otherwise entries compare by full path string, length or modification time, and
	 * the result is negated for descending order. An unknown sortBy throws Error only once a
	 * comparison actually runs, so arrays under two elements pass.
	 */
	public static void sortFiles(File[] files, int sortBy, boolean sortAscending, boolean sortFoldersTop) {
		class Comparer implements Comparator<File> {
			public int compare(File aa, File bb) {
				if (sortFoldersTop) {
					if (aa.isDirectory()) {
						if (bb.isFile())
							return -1;
					} else if (bb.isDirectory())
						return 1;
				}
				int result;
				switch (sortBy) {
					case SORT_BY_NAME:
						result = aa.toString().compareTo(bb.toString());
						break;
					case SORT_BY_SIZE:
						result = Long.compare(aa.length(), bb.length());
						break;
					case SORT_BY_DATE:
						result = Long.compare(aa.lastModified(), bb.lastModified());
						break;
					default:
						throw new Error("Invalid sortBy argument to sortFiles");
				}
				if (!sortAscending)
					result = -result;
				return result;
			}
		}
		Arrays.sort(files, new Comparer());
	}

	/**
	 * Flattens the inputs into out depth first; a folder itself is added, before its contents,
	 * only when include_dirs is set, and empty or unreadable folders add nothing else.
	 */
	public static void expandFolders(Collection<File> in, Collection<File> out, boolean include_dirs) {
		for (File el : in) {
			if (el.isDirectory()) {
				if (include_dirs) {
					out.add(el);
				}
				File[] files = el.listFiles();
				if (files != null && files.length != 0) {
					List<File> files_coll = Arrays.asList(files);
					expandFolders(files_coll, out, include_dirs);
				}
			} else {
				out.add(el);
			}
		}
	}

	/**
	 * Walks test's parents upward comparing with File.equals, which compares path strings, so both
	 * must be written the same way. Example: /a and /a/b/c check /a/b, then /a, and return true; a
	 * path is never down the tree of itself.
	 */
	public static boolean isDownTheTree(File grandparent, File test) {
		if (grandparent == null || test == null)
			return false;
		for (;;) {
			File parent = test.getParentFile();
			if (parent == null)
				return false;
			if (parent.equals(grandparent))
				return true;
			test = parent;
		}
	}

	/**
	 * Entry names are the file's path with its first trimLength characters cut: root /sd/app/ is 8
	 * characters, so /sd/app/res/a.png becomes res/a.png. The zip stream stays open so more
	 * entries can follow, and folders produce no entries of their own.
	 */
	public static void zipFileOrFolder(ZipOutputStream zipFile, File inFile, int trimLength) throws IOException {
		if (inFile.isFile()) {
			String name = inFile.toString().substring(trimLength);
			Log.i("IOUtils", "Zipping " + name);
			zipFile.putNextEntry(new ZipEntry(name));
			FileInputStream in = new FileInputStream(inFile);
			copyStream(in, zipFile, true, false);

		} else if (inFile.isDirectory()) {
			File[] contents = inFile.listFiles();
			if (contents == null)
				return;
			for (File entry : contents)
				zipFileOrFolder(zipFile, entry, trimLength);
		}
	}

	public static String extensionToMimeType(String filename) {

		// Looks up the argument as an extension in the platform map and returns null when the
		// extension is unknown.
		String result = MimeTypeMap.getSingleton().getMimeTypeFromExtension(filename);

		return result;

	}

	/**
	 * Returns the text after the last dot only when that dot lies past the last slash and is not
	 * the name's first character. Examples: /x/photo.JPG gives JPG, while /x/.hidden and a.b/c
	 * give an empty string.
	 */
	public static String getExtension(String filename) {
		int slash_pos = filename.lastIndexOf('/');
		int dot_pos = filename.lastIndexOf('.');
		if (dot_pos > slash_pos + 1) {
			return filename.substring(dot_pos + 1);
		} else {
			return "";
		}
	}

	public static String getMimeType(String what) {
		String ext = getExtension(what);
		return extensionToMimeType(ext);
	}

	public static String getMimeType(File what) {
		return getMimeType(what.toString());
	}

	/**
	 * Copies one named entry to outPath, making its folders; copyStream closes both streams, then
	 * the finally closes input again, ignoring any error, and closes the zip.
	 */
	public static void extractFileFromZip(File zipFile, String inZipPath, File outPath) throws IOException {
		ZipFile zip = new ZipFile(zipFile);
		ZipEntry entry = zip.getEntry(inZipPath);
		InputStream input = zip.getInputStream(entry);
		try {
			outPath.getParentFile().mkdirs();
			OutputStream output = new FileOutputStream(outPath);
			copyStream(input, output, true, true);
		} finally {
			try {
				input.close();
			} catch (Throwable e) {
				// ignore
			}
			zip.close();
		}
	}

	/**
	 * Adds every regular file in the tree to r, skipping the folders themselves and paths that
	 * don't exist.
	 */
	public static void collectFiles(File f, Collection<File> r) {

		if (f.isDirectory()) {
			File[] contents = f.listFiles();
			if (contents == null)
				return;
			for (File t : contents) {
				collectFiles(t, r);
			}
		} else if (f.isFile()) {
			r.add(f);
		}

	}

}
