/*
 * Shows one feedback message, rebuilt from the "json" and "pos" extras that the list screen
 * passes, field by field. The free-form data is flattened into "path = value" lines by recursive
 * helpers, and the list rows reuse them through the static makeDataText. The sdk value is shown
 * with a matching Android release name when toAndroidVersion knows one.
 */
package com.norteren.appbuilder2.ui;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.widget.TextView;

import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.easyapp.AppInfo;

import java.util.Date;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackItemActivity extends CommonActivity {
  private String appName;
  private String json;
  private FeedbackActivity.Message message;
  private int recordPos;
  private AppInfo appInfo;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    appName = getIntent().getStringExtra("name");
    // -1 when the extra is absent.
    recordPos = getIntent().getIntExtra("pos", -1);
    json = getIntent().getStringExtra("json");
    try {
      message = new FeedbackActivity.Message(json, recordPos);
    } catch (JSONException e) {
    }
    appInfo = AppInfo.get(appName);
    setContentView(R.layout.activity_feedback_item);
    ((TextView)findViewById(R.id.title)).setText("Feedback Item: "+appName);
    ((TextView)findViewById(R.id.date)).setText(new Date(message.time).toLocaleString());
    ((TextView)findViewById(R.id.no)).setText(""+message.no);
    ((TextView)findViewById(R.id.instance)).setText(message.instance);
    ((TextView)findViewById(R.id.installDate)).setText(new Date(message.installDate).toLocaleString());
    ((TextView)findViewById(R.id.version)).setText(message.version);
    TextView sdkTV = ((TextView)findViewById(R.id.sdk));
    // For example sdk "30" shows as "30 (Android 11)", while "35" or "abc" shows as is.
    String androidVersion = toAndroidVersion(message.sdk);
    sdkTV.setText(androidVersion == null ? message.sdk : message.sdk+" ("+androidVersion+")");
    ((TextView)findViewById(R.id.data)).setText(makeSpannableDataText(message.data));
  }

  /**
   * Flattens the data, doubles each newline and shrinks the second newline of every pair to 8dp,
   * giving a small gap between lines. For "a = 1\nb = 2\n", the spans cover positions 6 and 13.
   */
  public static SpannableString makeSpannableDataText(Object data) {
    StringBuffer sb = new StringBuffer();
    try {
      makeDataTextForObject(data, sb, "");
    } catch (JSONException e) {
      Log.e("FeedbackItemActivity", "error", e);
    }
    String text = sb.toString().replaceAll("\n", "\n\n");
    SpannableString str = new SpannableString(text);
    Matcher m = Pattern.compile("\n\n").matcher(text);
    while (m.find()) {
      int start = m.start() + 1;
      int end = m.end();
      str.setSpan(new AbsoluteSizeSpan(8, true), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    return str;
  }

  /**
   * Same flattening without spans; FeedbackActivity uses it for row previews.
   */
  public static String makeDataText(Object data) {
    StringBuffer sb = new StringBuffer();
    try {
      makeDataTextForObject(data, sb, "");
    } catch (JSONException e) {
      Log.e("FeedbackItemActivity", "error", e);
    }
    return sb.toString();
  }

  /**
   * Objects and arrays recurse; any other value becomes one line, "prefix = value", or the bare
   * value when the prefix is empty. For {"a":{"b":1},"c":[true,"x"]} the result is "a.b = 1\nc.0 =
   * true\nc.1 = x\n". Empty objects and arrays add nothing.
   */
  private static void makeDataTextForObject(Object obj, StringBuffer buf, String prefix) throws JSONException {
    if (obj instanceof JSONObject)
      makeDataText((JSONObject)obj, buf, prefix);
    else if (obj instanceof JSONArray)
      makeDataText((JSONArray)obj, buf, prefix);
    else {
      buf.append(prefix);
      if (prefix.length() != 0)
        buf.append(" = ");
      buf.append(obj.toString()).append("\n");
    }
  }

  private static void makeDataText(JSONObject json, StringBuffer buf, String prefix) throws JSONException {
    Iterator<String> keys = json.keys();
    if (prefix.length() != 0) prefix = prefix + ".";
    while (keys.hasNext()) {
      String key = keys.next();
      Object val = json.get(key);
      makeDataTextForObject(val, buf, prefix + key);
    }
  }

  private static void makeDataText(JSONArray json, StringBuffer buf, String prefix) throws JSONException {
    // Array elements use their index as the path segment, joined with a dot like object keys.
    if (prefix.length() != 0) prefix = prefix + ".";
    int len = json.length();
    for (int i = 0; i < len; i++) {
      Object item = json.get(i);
      makeDataTextForObject(item, buf, prefix + i);
    }
  }

  /**
   * Entry k names API level k + 14, so the table covers API levels 14 to 34.
   */
  private static String[] versionNames = new String[]{
      "Android 4.0.1 \u2013 4.0.2",
      "Android 4.0.3 \u2013 4.0.4",
      "Android 4.1",
      "Android 4.2",
      "Android 4.3",
      "Android 4.4",
      "Android 4.4W",
      "Android 5.0",
      "Android 5.1",
      "Android 6",
      "Android 7.0",
      "Android 7.1",
      "Android 8.0",
      "Android 8.1",
      "Android 9",
      "Android 10",
      "Android 11",
      "Android 12",
      "Android 12L",
      "Android 13",
      "Android 14",
    };


  private static String toAndroidVersion(String sdk) {
    try {
      // Non-numeric text and levels below 14, whose negative index throws, both fall into the
      // catch and give null.
      int asInt = Integer.parseInt(sdk);
      if (asInt > 34) return null; // newer versions are shown as the plain number
      return versionNames[asInt - 14];
    } catch (Throwable e) {
      return null;
    }
  }
}
