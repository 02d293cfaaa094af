/*
 * Screen for creating a Firebase project in the browser. It shows the account held by the token
 * manager, and the console button opens the Firebase console through an app chooser and then
 * closes this screen.
 */
package com.norteren.appbuilder2.ui.firebase;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.ui.CommonActivity;
import com.norteren.fireman.TokenManager;

public class NewFirebaseProjectViaBrowserActivity extends CommonActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_firebase_project_browser);
        TokenManager tokenManager = TokenManager.getInstance();
        String account = tokenManager.getGoogleUserEmail();
        ((TextView)findViewById(R.id.account)).setText(account);
        findViewById(R.id.console).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cmdConsole();
            }
        });
    }

    private void cmdConsole() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://console.firebase.google.com/" ));
        // The chooser lets the user pick which app opens the console. finish() removes this
        // screen, so returning from the console does not land back here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent chooser = Intent.createChooser(intent, "Firebase Console");
        startActivity(chooser);
        finish();
    }
}
