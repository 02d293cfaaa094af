/*
 * Shows a stack trace for one app, taking the title from the name extra and the text from trace.
 */
package com.norteren.appbuilder2.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.norteren.appbuilder2.R;

public class AppBuilderErrorActivity extends CommonActivity {
  private String appName;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setActivityLayout(R.layout.activity_ab_error);
    Intent intent = getIntent();
    appName = intent.getStringExtra("name");
    TextView title = findViewById(R.id.title);
    title.setText(appName);
    // If the trace extra is missing, the view gets null and so shows no text.
    String trace = intent.getStringExtra("trace");
    TextView traceView = findViewById(R.id.trace);
    traceView.setText(trace);
  }
}
