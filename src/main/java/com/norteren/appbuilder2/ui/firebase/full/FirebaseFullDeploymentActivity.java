/*
 * Starts or resumes a full deployment of one app to one project, both given as intent extras, and
 * shows its progress. On first creation it checks the service's running and finished operations. A
 * matching full deployment is adopted, a running operation that does not match blocks with a
 * message, and in every other case a new deployment is started. The progress fragment then reads
 * the operation from the view model this activity exposes.
 */
package com.norteren.appbuilder2.ui.firebase.full;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.norteren.appbuilder2.Apps;
import com.norteren.appbuilder2.firebase.FirebaseCommandService;
import com.norteren.appbuilder2.firebase.FirebaseOperation;
import com.norteren.appbuilder2.firebase.FullDeploymentOperation;
import com.norteren.appbuilder2.ui.CommonActivity;
import com.norteren.fragments.MessageFragment;

public class FirebaseFullDeploymentActivity extends CommonActivity {

    private FullDeploymentViewModel model;
    private String appName;
    private String projectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupFragmentContainer();

        appName = getIntent().getStringExtra("appName");
        projectId = getIntent().getStringExtra("projectId");

        model = new ViewModelProvider(this).get(FullDeploymentViewModel.class);
        setTitle("Full Deployment: " + appName);
        // The choice runs only on first creation; a recreated activity leaves its restored
        // fragments and its view model as they are.
        if( savedInstanceState == null ) {
            FirebaseOperation op = FirebaseCommandService.getOperation();
            if (op instanceof FullDeploymentOperation) {
                FullDeploymentOperation fd = (FullDeploymentOperation) op;
                // A match needs both the app folder's name and the project ID to equal the extras;
                // for example, the same app with a different project counts as another operation.
                if (fd.appFolder.getName().equals(appName) && fd.projectId.equals(projectId)) {
                    model.continueFullDeployment(fd);
                    setFragment(new DeploymentFlowFragment());
                } else {
                    anotherOperationInProgress();
                }
            } else if (op == null) {
                op = FirebaseCommandService.getFinishedOperation();
                if (op instanceof FullDeploymentOperation) {
                    FullDeploymentOperation fd = (FullDeploymentOperation) op;
                    if (fd.appFolder.getName().equals(appName) && fd.projectId.equals(projectId)) {
                        model.continueFullDeployment(fd);
                        // The adopted finished record is cleared so that a later launch does not
                        // resume it again.
                        FirebaseCommandService.clearFinishedOperation();
                    } else {
                        op = null;
                    }
                } else {
                    op = null;
                }
                // Reached when nothing has finished or the finished operation was of another kind,
                // or for another app or project.
                if (op == null) {
                    model.startFullDeployment(this, Apps.getAppFolder(appName), projectId);
                }
                // The progress fragment is shown both for an adopted finished run and for a newly
                // started one.
                setFragment(new DeploymentFlowFragment());
            } else {
                anotherOperationInProgress();
            }
        }
    }

    private void anotherOperationInProgress(){
        setFragment( MessageFragment.create("Another Firebase operation is in progress. Try again later.") );
    }

    public FullDeploymentViewModel getModel(){
        return model;
    }

}
