/*
 * Deletes an app's project folder only after the user types its exact name, then starts the system
 * uninstaller if a package with the app's package name is installed. The typed text is compared on
 * every edit to enable the red remove button.
 */
package com.norteren.appbuilder2.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norteren.fireman.IOUtils;
import com.norteren.appbuilder2.Apps;
import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.easyapp.AppInfo;

public class RemoveActivity extends CommonActivity {

  private String appName;
  private AppInfo appInfo;
  private EditText protection;
  private Button removeButton;
  
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setActivityLayout(R.layout.activity_remove);
    setTitle("Remove App");

    Intent intent = getIntent();
    ImageView iconImage = (ImageView) findViewById(R.id.appIcon);
    TextView nameLabel = (TextView) findViewById(R.id.appName);
    appName = intent.getStringExtra("name");
    appInfo = AppInfo.get(appName);
    nameLabel.setText(appName);
    // The icon value's toString is used as a file path for the BitmapDrawable.
    if (appInfo.icon != null)
      iconImage.setImageDrawable(new BitmapDrawable(appInfo.icon.toString()));

    removeButton = (Button) findViewById(R.id.remove);
    removeButton.setOnClickListener(new View.OnClickListener() { public void onClick(View view) {
      cmdRemove();
    }});

    protection = (EditText) findViewById(R.id.protection);
    protection.setHint(appName);
    protection.addTextChangedListener(new TextWatcher() {
      public void onTextChanged(CharSequence text, int cur, int before, int count) { updateButton(); }
      public void beforeTextChanged(CharSequence text, int start, int count, int after) { }
      public void afterTextChanged(Editable editable) { }
    });
    updateButton();
  }

  /**
   * The comparison is exact and case-sensitive: for an app named "Demo", typing "demo" leaves the
   * button disabled and gray, and "Demo" enables it in opaque red.
   */
  private void updateButton() {
    boolean match = appName.equals(protection.getText().toString());
    removeButton.setEnabled(match);
    removeButton.setTextColor(match ? 0xffff0000 : 0xff808080);
  }

  /**
   * The folder is deleted before the uninstall check, and the activity finishes right after
   * launching the uninstaller, so it does not wait for the outcome.
   */
  private void cmdRemove() {
    IOUtils.deleteFolder(Apps.getAppFolder(appName));
    if (isInstalled()) uninstall();
    finish();
  }

  /**
   * Checks for the package by asking PackageManager for it; a NameNotFoundException means it is
   * not installed.
   */
  private boolean isInstalled() {
    PackageManager pm = getPackageManager();
    try {
      pm.getPackageInfo(appInfo.packageName, PackageManager.GET_PERMISSIONS);
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
    return true;
  }

  private void uninstall() {
    Intent intent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE);
    intent.setData(Uri.parse("package:" + appInfo.packageName));
    try { startActivity(intent); } catch (Throwable ex) { }
  }

  @Override public boolean showAd() { return false; }
}
