/*
 * Shows the Cloud Shell page in an embedded web view; OpenCloudShellFragment opens this screen
 * when it gets no launch intent for the Google Cloud app.
 */
package com.norteren.appbuilder2.ui.firebase;

import android.os.Bundle;

import com.norteren.appbuilder2.Settings;
import com.norteren.appbuilder2.databinding.GcloudActivityBinding;
import com.norteren.appbuilder2.ui.CommonActivity;

/**
 * Google Cloud Shell in a web view, for users without the Google Cloud app: the functions deploy
 * sends them here to start the shell that the deploy screen talks to.
 */
public class GcloudActivity extends CommonActivity {
    public static final String CLOUD_SHELL = "https://shell.cloud.google.com/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GcloudActivityBinding binding = GcloudActivityBinding.inflate(getLayoutInflater());
        setActivityLayout(binding);
        setTitle("Google Cloud Shell");
        // JavaScript and DOM storage are switched on before loadUrl, so the first page load
        // already runs with both.
        binding.web.getSettings().setJavaScriptEnabled(true);
        binding.web.getSettings().setDomStorageEnabled(true);
        binding.web.loadUrl(Settings.address(CLOUD_SHELL));
    }
}
