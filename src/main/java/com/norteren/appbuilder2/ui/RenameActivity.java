/*
 * Renames an app by moving its project folder to the folder for the new name, then opens
 * AppActivity on the renamed app and closes itself. The done button is enabled only while
 * Apps.isNewNameOk accepts the edited text, checked once at start and after each edit.
 */
package com.norteren.appbuilder2.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.norteren.appbuilder2.Apps;
import com.norteren.appbuilder2.R;

import java.io.File;

public class RenameActivity extends CommonActivity {
  private String appName;
  private EditText editor;
  private Button button;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Intent intent = getIntent();
    appName = intent.getStringExtra("name");

    setActivityLayout(R.layout.activity_rename);
    setTitle("Rename: " + appName);

    editor = (EditText) findViewById(R.id.editor);
    button = (Button) findViewById(R.id.buttonDone);

    // Starts with the current name, cursor at its end.
    editor.setText(appName);
    editor.setSelection(appName.length());
    button.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) { cmdRename(); }
    });
    editor.addTextChangedListener(new TextWatcher() {
      public void afterTextChanged(Editable s) { updateButton(); }
      public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
      public void onTextChanged(CharSequence s, int start, int before, int count) { }
    });
    updateButton();
  }

  private void updateButton() {
    String text = editor.getText().toString();
    boolean ok = Apps.isNewNameOk(text);
    button.setEnabled(ok);
  }

  /**
   * After the folder move, the old debug.apk is removed from the new folder's .system directory.
   * Finishing after starting AppActivity keeps this screen off the back stack.
   */
  private void cmdRename() {
    String text = editor.getText().toString();
    File oldFolder = Apps.getAppFolder(appName);
    File newFolder = Apps.getAppFolder(text);
    oldFolder.renameTo(newFolder);
    // drop the old debug build
    new File(newFolder, ".system/debug.apk").delete();
    startAppActivity(text);
    finish();
  }

  private void startAppActivity(String appName) {
    Intent intent = new Intent(this, AppActivity.class);
    intent.putExtra("name", appName);
    startActivity(intent);
  }

  @Override public boolean showAd() { return false; }
}
