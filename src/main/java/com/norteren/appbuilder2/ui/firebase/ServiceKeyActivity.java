/*
 * Runs a local server on port 4555 and guides the user to run a shell command that fetches from
 * it. onCreate starts a CloudShellListener, then the server; if the server cannot start, an error
 * message fragment is shown in place of the instructions. onDestroy destroys the listener and
 * stops the server.
 */
package com.norteren.appbuilder2.ui.firebase;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.norteren.appbuilder2.firebase.LocalHost;
import com.norteren.appbuilder2.ui.CommonActivity;
import com.norteren.fragments.MessageFragment;
import com.norteren.fragments.MessageWithButtonFragment;

import java.io.IOException;

public class ServiceKeyActivity extends CommonActivity {

    private LocalHost server;
    private CloudShellListener csl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        csl = new CloudShellListener();
        csl.run();
        setupFragmentContainer();
        // This port must match the one in the command that Frag's button copies to the clipboard.
        server = new LocalHost(4555);
        try {
            server.start();
            setFragment(new Frag());
        } catch (IOException e) {
            Log.e("ServiceKeyActivity", "error", e);
            setFragment(MessageFragment.create("Could not start the local server. Try again later."));
        }
    }

    /**
     * The null checks cover a listener that was already cleared and a server field that was never
     * assigned.
     */
    protected void onDestroy(){
        super.onDestroy();
        if( csl != null ) csl.destroy();
        csl = null;
        if( server != null ) server.stop();
    }

    private void cmdShell(){

    }

    public static class Frag extends MessageWithButtonFragment{

        @Override
        public String getMessage() {
            return "Go to the cloud shell, paste text and press enter";
        }

        @Override
        public String getButtonText() {
            return "Cloud Shell";
        }

        @Override
        public void buttonClicked() {
            Activity activity = getActivity();
            ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
            // The command fetches from localhost:4555, the same port as the server started in
            // onCreate, and pipes the response into bash.
            clipboard.setText( "curl -fsSL http://localhost:4555 | bash" );
            // The app with package name tech.ula is launched only if it is installed; otherwise
            // the click is only logged, and the command stays on the clipboard.
            Intent intent = activity.getPackageManager().getLaunchIntentForPackage("tech.ula");
            if (intent != null) {
                startActivity( intent );
            } else {
                Log.i("ServiceKeyActivity", "Need to install UserLAnd app");
            }
        }
    }

}
