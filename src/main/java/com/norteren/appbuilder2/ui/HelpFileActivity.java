package com.norteren.appbuilder2.ui;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.norteren.fireman.IOUtils;
import com.norteren.appbuilder2.R;

import java.io.IOException;

/**
  Simple WebView activity for displaying stored HTML files.<br>
  Description of several occurences and fields of this class:<br>
  * intent parameter	'file'
  */
public class HelpFileActivity extends CommonActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Intent intent          = getIntent();
    // The "file" extra is a storage path. If it can't be read, the activity finishes before any
    // layout is set.
    String filename        = intent.getStringExtra("file");
    String text;
    try{
	  text                 = IOUtils.readFileToString(filename);
	} catch(IOException io) {
	  finish();
	  return;
	}

	// The content has been successfully loaded, let's
	//   open the activity.

    setContentView(R.layout.activity_help_file);
    ((WebView)findViewById(R.id.webView)
                         ).loadDataWithBaseURL(null,text,"text/html","UTF-8",null);
  }
  
  
}
