/*
 * Keeps the full deployment operation that the screen tracks. It is either a new operation, which
 * is registered with the command service before the service is started, or an existing one that is
 * adopted without starting anything.
 */
package com.norteren.appbuilder2.ui.firebase.full;

import android.app.Activity;
import android.content.Intent;

import androidx.lifecycle.ViewModel;

import com.norteren.appbuilder2.firebase.FirebaseCommandService;
import com.norteren.appbuilder2.firebase.FullDeploymentOperation;

import java.io.File;

public class FullDeploymentViewModel extends ViewModel {

    private FullDeploymentOperation mainOp;

    public void startFullDeployment(Activity activity, File appFolder, String projectId){
        mainOp = new FullDeploymentOperation(appFolder, projectId);
        // The operation is registered with the service before the foreground service is started.
        FirebaseCommandService.setOperation( mainOp );

        Intent serviceIntent = new Intent(activity, FirebaseCommandService.class);
        activity.startForegroundService(serviceIntent);
    }

    public void continueFullDeployment(FullDeploymentOperation op){
        mainOp = op;
    }

    public FullDeploymentOperation getMainOp() {
        return mainOp;
    }
}
