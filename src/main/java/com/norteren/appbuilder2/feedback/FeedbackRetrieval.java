package com.norteren.appbuilder2.feedback;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.norteren.fireman.IOUtils;
import com.norteren.appbuilder2.AppBuilder;
import com.norteren.appbuilder2.Settings;
import com.norteren.appbuilder2.ui.GoogleUser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.channels.FileLock;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import org.json.JSONException;
import org.json.JSONObject;

/** Retrieve feedback messages by http(s) session */
public class FeedbackRetrieval {
  public static final String HOME_ADDR = "https://feedback.appbuilder.example/feedback";
  private static final String spName = "feedback";
  /**
   * data.txt holds newline-terminated JSON records; data.index holds one 4-byte offset per record;
   * info.json keeps "next", the first record number to request.
   */
  private File msgFile, indexFile, infoFile;
  private String packageName; // for which to retrieve feedback
  private Context context;
  private String userToken;
  /** info about what have been retrieved */
  private JSONObject info = null;

  public FeedbackRetrieval(String packageName) {
    this.packageName = packageName;

    // determine and create data directory
    var fbDir = getFeedbackDir(packageName);
    // Creates the directory before any file in it is written. Nothing happens if it already
    // exists.
    if (fbDir != null) fbDir.mkdirs();
    context = AppBuilder.getAppContext();

    msgFile = new File(fbDir, "data.txt");
    indexFile = new File(fbDir, "data.index");
    infoFile = new File(fbDir, "info.json");
    if (infoFile.isFile()) {
      try {
        info = new JSONObject(IOUtils.readFileToString(infoFile.toString()));
      } catch (IOException ex) {
        Log.e("FeedbackRetrieval", "cannot retrieve info", ex);
      } catch (JSONException ex) {
        Log.e("FeedbackRetrieval", "cannot retrieve info", ex);
      }
    }
    // Also reached when info.json exists but cannot be read or parsed.
    if (info == null) {
      info = new JSONObject();
      try {
        // next = 0 asks the server for every record.
        info.put("next", 0);
        saveInfo();
      } catch (JSONException ex) {}
    }
  }

  public static File getFeedbackDir(String packageName) {
    // Null without a package or a signed-in user. The directory is per user and per package, so
    // accounts do not share data.
    if (packageName == null) return null;
    var ctx = AppBuilder.getAppContext();
    String userId = GoogleUser.getUserId();
    if (userId == null) return null;
    var fbDir = new File(ctx.getExternalFilesDir(null),
                         "Feedback/" + userId + "/" + packageName);
    return fbDir;
  }

  /** # of messages retrieved */
  private int getCount() {
    if (indexFile.isFile()) {
      return (int)indexFile.length() / 4;
    } else return 0;
  }

  /** Save "info" json document to disk */
  private void saveInfo() {
    try {
      var s = info.toString(4);
      IOUtils.writeStringToFile(infoFile, s);
      Log.i("FeedbackRetrieval", "saved info:\n" + s);
    } catch (IOException ex) {
      Log.e("FeedbackRetrieval", "cannot save info", ex);
    } catch (JSONException ex) {
      Log.e("FeedbackRetrieval", "cannot save info", ex);
    }
  }

  /** Returns true if there is an active network connection */
  public boolean isConnected() {
    var connMan = (ConnectivityManager) AppBuilder.getAppContext().
      getSystemService(Context.CONNECTIVITY_SERVICE);
    // Checks only that some network is active, not that the server is reachable.
    return connMan.getActiveNetwork() != null;
  }

  /** Async task of getting auth token. */
  public CompletableFuture<String> obtainAuthToken() {
    CompletableFuture<String> future = new CompletableFuture<>();
    // 1) Check internet connection, error otherwise
    if (!isConnected()) {
      // Fails at once without contacting Firebase; the returned future is already complete.
      future.completeExceptionally(new Error("No internet connection"));
      return future;
    }
    // 2) Get current user, error if there's none
    FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
    if (user == null) {
      future.completeExceptionally(new Error("Not signed in"));
      return future;
    }
    // 3) Obtain user token
    user.getIdToken(false).
      addOnSuccessListener(new OnSuccessListener<GetTokenResult>() {
        @Override
        public void onSuccess(GetTokenResult getTokenResult) {
          String idToken = getTokenResult.getToken();
          // 4) Provide a token to future
          future.complete(idToken);
        }
      }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
              future.completeExceptionally(e);
            }
          });
    return future;
  }

  /** Retrieve feedback. To be executed in a thread */
  public void runRetrieval() {
    // Blocks on the token and the HTTP request, so callers run it off the main thread.
    doRetrieval();
  }

  /** Delete messages before [position] in the index file */
  public void deleteMessages(int pos) {
    synchronized (FeedbackRetrieval.class) {
      try {
        // 1) Lock the index
        var indexRaf = new RandomAccessFile(indexFile, "rw");
        // indexNew takes the same lock against other processes; in this one, a second lock throws,
        // so deletion and indexNew take turns on FeedbackRetrieval.class.
        var lock = indexRaf.getChannel().lock();
        try {
          // 2) If [pos] = [count] then just delete the whole thing
          if (pos == indexRaf.length()/4) {
            msgFile.delete();
            indexRaf.close();
            indexFile.delete();
          } else {
            // 3) Read this record's offset and [newCount]
            var offset = pos * 4;
            indexRaf.seek((long)offset);
            int indexOffset = indexRaf.readInt();
            // 4) Determine msg file offset
            int newOffset = indexOffset;
            // 5) Determine msg record size
            int size = (int)msgFile.length() - indexOffset;
            // 6) Copy data from indexOffset till the end to a tmp file
            var tmpMsgFile = new File(msgFile.toString() + ".tmp");
            var msgRaf = new RandomAccessFile(msgFile, "r");
            try {
              msgRaf.seek(indexOffset);
              byte[] content = new byte[size];
              msgRaf.read(content);
              IOUtils.writeBytesToFile(tmpMsgFile, content);
            } finally {
              msgRaf.close();
            }
            // 7) Copy part of the index from [pos] till the end.
            int newCount = ((int)indexFile.length() - offset) / 4;
            indexRaf.seek((long)offset);
            var tmpIndexFile = new File(indexFile.toString() + ".tmp");
            tmpIndexFile.delete();
            var tmpIndexRaf = new RandomAccessFile(tmpIndexFile, "rw");
            try {
              for (int i = 0; i < newCount; i++) {
                tmpIndexRaf.writeInt(indexRaf.readInt() - newOffset);
              }
            } finally {
              tmpIndexRaf.close();
            }
            // 8) Remove stale save files
            File indexSave = new File(indexFile.toString() + ".save");
            File msgSave = new File(msgFile.toString() + ".save");
            indexSave.delete();
            msgSave.delete();
            // The old files stay under .save names until both new files are in place, so a failure
            // can put them back.
            try {
              // 9) Rename index file to save name
              if (!indexFile.renameTo(indexSave) || !msgFile.renameTo(msgSave))
                throw new IOException("cannot rename files to save names");
              // 10) Rename saved temp index and msg file to usual names
              if (!tmpIndexFile.renameTo(indexFile) || !tmpMsgFile.renameTo(msgFile))
                throw new IOException("cannot rename temp files to usual names");
              // 11) Delete the save files
              indexSave.delete();
              msgSave.delete();
            } catch (Throwable ex) {
              Log.e("FeedbackRetrieval", "error", ex);
              // 12) If any failed, restore files.
              if (indexSave.isFile()) {
                indexFile.delete();
                indexSave.renameTo(indexFile);
              }
              if (msgSave.isFile()) {
                msgFile.delete();
                msgSave.renameTo(msgFile);
              }
              // Rethrown only to reach the outer catch, which logs it; the method never throws.
              throw ex;
            }
          }
        } finally {
          // k) Unlock the index
          lock.release();
          indexRaf.close();
        }
      } catch (Throwable ex) {
        Log.e("FeedbackRetrieval", "error", ex);
      }
    }
  }

  /** Delete messages by a set of [positions] in the index file */
  public void deleteMessages(Set<Integer> positions) {
    synchronized (FeedbackRetrieval.class) {
      // versus the method with a single position (many lines shared)
      // here we have a set of positions; more complex logic,
      // and we should not delete the msg/index files in any case.
      try {
        // 1) If no positions, return
        if (positions.size() == 0) return;
        // Prepare temporary files
        var tmpIndexFile = new File(indexFile.toString() + ".tmp");
        tmpIndexFile.delete();
        var tmpMsgFile = new File(msgFile.toString() + ".tmp");
        tmpMsgFile.delete();
        // 2) Lock the index
        var indexRaf = new RandomAccessFile(indexFile, "rw");
        var lock = indexRaf.getChannel().lock();
        try {
          var msgRaf = new RandomAccessFile(msgFile, "r");
          try {
            var tmpIndexRaf = new RandomAccessFile(tmpIndexFile, "rw");
            try {
              var tmpMsgRaf = new RandomAccessFile(tmpMsgFile, "rw");
              try {
                // 3) Iterate from 0 while reading offsets
                var count = (int)indexFile.length() / 4;
                // Positions outside 0..count-1 match nothing and are ignored. Kept records stay in
                // their original order.
                for (int index = 0; index < count; index++) {
                  if (!positions.contains(index))
                    copyMessage(index, indexRaf, msgRaf, tmpIndexRaf, tmpMsgRaf);
                }
              } finally {
                tmpMsgRaf.close();
              }
            } finally {
              tmpIndexRaf.close();
            }
          } finally {
            msgRaf.close();
          }
          // 8) Remove stale save files
          File indexSave = new File(indexFile.toString() + ".save");
          File msgSave = new File(msgFile.toString() + ".save");
          indexSave.delete();
          msgSave.delete();
          try {
            // 9) Rename index file to save name
            if (!indexFile.renameTo(indexSave) || !msgFile.renameTo(msgSave))
              throw new IOException("cannot rename files to save names");
            // 10) Rename saved temp index and msg file to usual names
            if (!tmpIndexFile.renameTo(indexFile) || !tmpMsgFile.renameTo(msgFile))
              throw new IOException("cannot rename temp files to usual names");
            // 11) Delete the save files
            indexSave.delete();
            msgSave.delete();
          } catch (Throwable ex) {
            Log.e("FeedbackRetrieval", "error", ex);
            // 12) If any failed, restore files.
            if (indexSave.isFile()) {
              indexFile.delete();
              indexSave.renameTo(indexFile);
            }
            if (msgSave.isFile()) {
              msgFile.delete();
              msgSave.renameTo(msgFile);
            }
            throw ex;
          }
        } finally {
          // k) Unlock the index
          lock.release();
          indexRaf.close();
        }
      } catch (Throwable ex) {
        Log.e("FeedbackRetrieval", "error", ex);
      }
    }
  }

  /** Append a message with [index] to tmp data, and index 
    @param indexRaf is for [indexFile]
    @param msgRaf is for [msgFile]
    @param tmpIndexRaf is for [tmpIndexFile]
    @param tmpMsgRaf is for [tmpMsgFile] */
  private void copyMessage(int index,
      RandomAccessFile indexRaf, RandomAccessFile msgRaf,
      RandomAccessFile tmpIndexRaf, RandomAccessFile tmpMsgRaf)
      throws IOException {
    // determine offset in original msg file
    var indexOffset = index * 4;
    var indexNextOffset = (index + 1) * 4;
    // Guards against reading an index entry past the end of data.index.
    if (indexNextOffset > indexRaf.length())
      throw new IOException("Index " + index + " is too big: count="
        + indexRaf.length()/4);
    indexRaf.seek((long)indexOffset);
    int offset = indexRaf.readInt();

    int nextOffset;
    // The last record ends where data.txt ends.
    if (indexNextOffset == indexRaf.length()) nextOffset = (int)msgRaf.length();
    else nextOffset = indexRaf.readInt();
    int size = nextOffset - offset;

    // set offset in new msg file
    int newOffset = (int)tmpMsgRaf.length();
    tmpIndexRaf.writeInt(newOffset);

    // copy data from [msgFile] and append to [tmpMsgFile]
    byte[] msg = new byte[size];
    msgRaf.seek((long)offset);
    msgRaf.read(msg);
    tmpMsgRaf.write(msg);
    // ok, messages copied
  }

  /** Perform retrieval, in thread. */
  private void doRetrieval() {
    Log.i("FeedbackRetrieval", "doRetrieval starts");
    try {
      // 1) Create an http(s) connection, 
      HttpURLConnection urlConnection = null;
      try {
        // 2) Obtain user token synchronously
        if (userToken == null) userToken = obtainAuthToken().get();
        // 3) Set [app-package] and [user-token] headers
        URL url = new URL(Settings.address(HOME_ADDR));
        urlConnection = (HttpURLConnection)url.openConnection();
        urlConnection.setRequestMethod("GET");
        urlConnection.setRequestProperty("app-package", packageName);
        urlConnection.setRequestProperty("x-ab-user-token", userToken);
        int next = info.getInt("next"); 
        // Asks the server to start at record "next"; only indexNew moves it forward.
        urlConnection.setRequestProperty("first-record", "" + next);
        Log.i("FeedbackRetrieval", "Asking next=" + next);
        // 4) Make a connection, wait to obtain a response
        urlConnection.connect();
        int count = getCount();
        // 5) If there are new records, retrieve them
        if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
          // 6) Retrieve content as newline-separated json records
          InputStream in = urlConnection.getInputStream();
          try {
            byte[] content = IOUtils.readStream(in);
            // 7) Reindex it.
            if (content != null && content.length != 0) {
              synchronized (FeedbackRetrieval.class) {
                indexNew(content);
              }
            }
          } finally {
            in.close();
          }
        }
      } catch (Throwable ex) {
        Log.e("FeedbackRetrieval", "Retrieval thread failed", ex);
      } finally {
        // 5) Close the connection
        if (urlConnection != null) urlConnection.disconnect();
      }
    } finally {
      Log.i("FeedbackRetrieval", "doRetrieval ends");
    }
  }

  /** Extend the index with a set of new messages from a freshly downloaded
    * [content] = newline-separated json records.
    * It is an incoming portion, which may contain duplicates. */
  private void indexNew(byte[] content) {
    Log.i("FeedbackRetrieval", "indexNew, size=" + content.length);
    try {
      // a4) Get info.next
      int nextNo = info.getInt("next");
      // a5) Lock the index
      var indexRaf = new RandomAccessFile(indexFile, "rw");
      FileLock lock = indexRaf.getChannel().lock();
      try {
        // a6) Open messages file for appending
        var fos = new FileOutputStream(msgFile, true);
        try {
          // New offsets continue after the existing records.
          int offset = msgFile.isFile() ? (int)msgFile.length() : 0;
          indexRaf.seek(indexFile.length());
          // a7) Find line starts and ends
          int start = 0;
          while (start < content.length) {
            int end = start;
            while (end < content.length && content[end] != '\n') end++;
            // The newline stays part of the record. A last line without one ends at the end of
            // content.
            if (end < content.length) end++;
            String line = new String(content, start, end - start);
            // a8) Parse no in the line
            var json = new JSONObject(line);
            int no = json.getInt("no");
            // a9) If no < nextNo then skip it
            if (no < nextNo) {
              Log.i("FeedbackRetrieval", "Unexpected no=" + no + " while next=" + nextNo);
              start = end;
              continue;
            }
            // A gap moves next forward; the missing numbers are not requested again.
            if (no > nextNo) {
              Log.i("FeedbackRetrieval", "Skipped records, no=" + no + " while next=" + nextNo);
              nextNo = no;
            }
            // a10) Append the line to messages file
            fos.write(content, start, end - start);
            // a11) Append offset to index
            indexRaf.writeInt(offset);
            // a12) Increment offset by size of data appended
            offset += end - start;
            // a12) Increment [nextNo]
            nextNo++;
            // b) Next record
            start = end;
          }
          // c) Update info.next
          info.put("next", nextNo);
          // info.json is written while the index is still locked, so the new next matches the
          // appended records.
          saveInfo();
        } finally {
          fos.close();
        }
      } finally {
        lock.release();
        indexRaf.close();
      }
    } catch (IOException ex) {
      Log.e("FeedbackRetrieval", "Cannot extend index", ex);
    } catch (JSONException ex) {
      Log.e("FeedbackRetrieval", "Cannot extend index", ex);
    }
  }
}
