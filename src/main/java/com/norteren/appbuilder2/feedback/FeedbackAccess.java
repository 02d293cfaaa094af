package com.norteren.appbuilder2.feedback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import com.norteren.appbuilder2.AppBuilder;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashSet;

/** Class to access the downloaded messages from the app */
public class FeedbackAccess {
  /**
   * data.txt holds the message records back to back; data.index holds one 4-byte offset into
   * data.txt per message, in the same order.
   */
  private File msgFile, indexFile;
  private BroadcastReceiver receiver; // to listen for finished retrievals
  private final HashSet<Listener> listeners = new HashSet<>();
  private String packageName; // of the app we show feedback for
  public interface Listener {
    void onNewFeedback();
    void onNoNewFeedback();
  }
  private int count;

  public FeedbackAccess(Context ctx, String packageName) {
    this.packageName = packageName;
    var fbDir = FeedbackRetrieval.getFeedbackDir(packageName);
    msgFile = new File(fbDir, "data.txt");
    indexFile = new File(fbDir, "data.index");
    updateCount();
  }

  /** Update count of downloaded messages */
  public void updateCount() {
    if (indexFile.isFile()) {
      // Each index entry is 4 bytes, so a 12-byte index means 3 messages. A partial trailing entry
      // is not counted.
      count = (int)indexFile.length() / 4;
    } else count = 0;
  }

  /** Add a listener for new feedback re-downloading. */
  public void addListener(Listener listener) {
    listeners.add(listener);
    // One receiver serves all listeners. It is registered only when the first listener is added.
    if (receiver == null) {
      // listen for retrieval-done broadcasts
      // first, craft a receiver
      receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
          // update the [count] we show
          int oldCount = count;
          updateCount();
          // notify all listeners
          for (var l: listeners) {
            // Every listener is compared against the same count from before this broadcast, so all
            // of them get the same callback.
            if (count == oldCount) l.onNoNewFeedback();
            else l.onNewFeedback();
          }
        }
      };
      // second, create intent filter
      var filter = new IntentFilter("app.builder.feedback.retrieval.done");
      // third, register our receiver
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        AppBuilder.getAppContext().registerReceiver(
          receiver, filter, Context.RECEIVER_NOT_EXPORTED);
      else
        AppBuilder.getAppContext().registerReceiver(receiver, filter);
    };
  }

  /** Listener removed interest in feedback re-downloading. */
  public void removeListener(Listener listener) {
    listeners.remove(listener);
    // The receiver is unregistered with the last listener, so a later addListener registers a new
    // one.
    if (listeners.isEmpty() && receiver != null) {
      AppBuilder.getAppContext().unregisterReceiver(receiver);
      receiver = null;
    }
  }

  /** Refresh request from the app */
  public void refresh() {
    FeedbackRetrievalService.refresh(packageName);
  }

  /** Return number of the messages available */
  public int getCount() {
    return count;
  }

  /** Get message at a [position] from our [data.txt] file */
  public String getMessage(int pos) {
    // Returns null on any read failure, including a pos at or past the end of the index.
    try {
    RandomAccessFile indexRaf = new RandomAccessFile(indexFile, "r");
    try {
      int offset, nextOffset; // offset for this msg, offset for next msg
      // Entry pos starts at byte pos*4. The long multiply avoids int overflow.
      indexRaf.seek(pos * 4L);
      {
        offset = indexRaf.readInt();
        // The last message has no next entry, so its size runs to the end of data.txt. With
        // offsets 0 and 40 in a 100-byte file, message 1 is 60 bytes.
        if (pos + 1 < count) nextOffset = indexRaf.readInt();
        else nextOffset = -1;
      }
      if (offset < 0) throw new IOException("Could not get offset for position " + pos);
      int size;
      if (nextOffset > offset) size = nextOffset - offset;
      else size = (int)msgFile.length() - offset;
      // This is only logged; the record is still read and returned.
      if (size < 6) {
        Log.i("FeedbackRetrieval", "Suspicious record size=" + size
            + ", offset=" + offset + ", nextOffset=" + nextOffset
            + ", file size=" + (int)msgFile.length() + ", pos=" + pos);
      }
      RandomAccessFile msgRaf = new RandomAccessFile(msgFile, "r");
      try {
        msgRaf.seek(offset);
        byte[] msg = new byte[size];
        int read = msgRaf.read(msg);
        if (read != size) 
            throw new IOException("size mismatch: wanted " + size + ", got " + read);
        // Decoded with the platform default charset.
        return new String(msg);
      } finally {
        msgRaf.close();
      }
    } finally {
      indexRaf.close();
    }
    } catch (IOException ex) {
      Log.e("FeedbackRetrieval", "cannot retrieve data at pos=" + pos, ex);
    }
    return null;
  }
}
