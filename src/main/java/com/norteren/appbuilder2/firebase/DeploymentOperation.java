/*
 * Base for a hosting deployment that runs as a FirebaseOperation. Subclasses supply the folder and
 * JSON. run sends them through DeploymentHelper.deployHosting and passes the output to onResult.
 * Any failure goes to onError and is then rethrown.
 */
package com.norteren.appbuilder2.firebase;

import com.norteren.appbuilder2.Settings;

import java.io.File;
import java.io.IOError;
import java.io.IOException;

public abstract class DeploymentOperation implements FirebaseOperation {
    public abstract String getProjectId();
    public abstract String getJson();
    public abstract File getFolder();
    public abstract void onResult(String commandLineOutput);
    public abstract void onError(Throwable ex);

    @Override
    public void run() {
        try {
            getProjectId();
            DeploymentHelper helper = new DeploymentHelper(
                    Settings.address("https://helper.example")
            );
            try {
                onResult(helper.deployHosting(getFolder(), getJson()));
            } catch (IOException e) {
                // run declares no checked exceptions, so the IOException is wrapped in the
                // unchecked IOError.
                throw new IOError(e);
            }
        } catch (Throwable e) {
            onError(e);
            // onError sees the failure first, and then it still propagates to whoever called run.
            throw e;
        }
    }
}
