/*
 * run calls step once per stage in a fixed order, and each stage relies on fields filled by the
 * stages before it. checkProject sets firebaseJson and androidApp, and those decide whether the
 * helper, auth, functions and hosting stages get real work or a null step. step records each
 * stage's State in a concurrent map keyed by stage name, so a UI thread can poll getState while
 * the service thread runs. Each deploy stage sends one firebase command to the helper's URL
 * through DeploymentHelper, and checkResponse judges the JSON reply.
 */
package com.norteren.appbuilder2.firebase;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.norteren.appbuilder2.Keystores;
import com.norteren.appbuilder2.easyapp.AppInfo;
import com.norteren.fireman.TokenManager;
import com.norteren.fireman.firebase.AndroidAppInfo;
import com.norteren.fireman.firebase.GetProject;
import com.norteren.fireman.firebase.ListAndroidApps;
import com.norteren.fireman.firebase.Project;
import com.norteren.fireman.firebase.UpdateAndroidApp;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Deploys an app's Firebase parts one step after another: checks the project, makes sure the
 * project's helper function runs, registers the app's certificates for sign-in, then deploys the
 * functions and hosting that firebase.json declares through the helper. A step with nothing to do
 * is marked not needed; the first failing step stops the rest, which stay not started. States are
 * written on the service's thread and read by the UI.
 */
public class FullDeploymentOperation implements FirebaseOperation {
    /**
     * Status codes held in State; a stage with no map entry has not started, so no code is needed
     * for that case.
     */
    private static final int STATUS_RUNNING = 1;
    private static final int STATUS_DONE = 2;
    private static final int STATUS_ERROR = 3;
    private static final int STATUS_NOT_NEEDED = 4;

    /**
     * How long the first status check of the helper may take before it counts as failed.
     */
    private static final long HELPER_CHECK_TIMEOUT = 2 * 60 * 1000;

    public final File appFolder;
    public final String projectId;

    private final Map<String, State> states = new ConcurrentHashMap<>();
    /**
     * Stays null when the app folder has no firebase.json, which marks the helper, functions and
     * hosting stages not needed.
     */
    private FirebaseJson firebaseJson;
    /**
     * The project's Android app with the app's package name, null when it is not added.
     */
    private AndroidAppInfo androidApp;

    /**
     * Immutable snapshot; step stores a new one for every change instead of editing the old one.
     */
    public static class State {
        private final int status;
        private final Throwable error;

        State(int status, Throwable error) {
            this.status = status;
            this.error = error;
        }

        public int getStatus() {
            return status;
        }

        public Throwable getError() {
            return error;
        }
    }

    /**
     * Like Runnable but allowed to throw, so step can catch any failure in one place.
     */
    private interface Step {
        void run() throws Exception;
    }

    public FullDeploymentOperation(File appFolder, String projectId) {
        this.appFolder = appFolder;
        this.projectId = projectId;
    }

    /**
     * Null while the step has not started.
     */
    public State getState(String step) {
        return states.get(step);
    }

    @Override
    public void run() {
        if (!step("checkProject", this::checkProject)) return;
        // For example, a firebase.json with one functions entry and no hosting gives needFunctions
        // true and needHosting false. The helper and functions stages then run, and deployHosting
        // is marked not needed.
        boolean needFunctions = firebaseJson != null && firebaseJson.functions != null
                && firebaseJson.functions.length != 0;
        boolean needHosting = firebaseJson != null && firebaseJson.hosting != null;
        boolean needHelper = needFunctions || needHosting;
        if (!step("deployHelper", needHelper ? this::deployHelper : null)) return;
        // Auth runs only when checkProject found an app with this package name in the project.
        if (!step("deployAuth", androidApp != null ? this::deployAuth : null)) return;
        if (!step("deployFunctions", needFunctions ? () -> deploy("functions") : null)) return;
        step("deployHosting", needHosting ? () -> deploy("hosting") : null);
    }

    /**
     * Runs one step, or marks it not needed when step is null. Returns false when it failed.
     */
    private boolean step(String name, Step step) {
        if (step == null) {
            states.put(name, new State(STATUS_NOT_NEEDED, null));
            return true;
        }
        // Marked running before the work starts, so the UI can show the stage while it blocks.
        states.put(name, new State(STATUS_RUNNING, null));
        try {
            step.run();
            states.put(name, new State(STATUS_DONE, null));
            return true;
        } catch (Throwable e) {
            Log.e("FullDeploymentOperation", name, e);
            // FirebaseApiException turns Google API error bodies into readable messages.
            Throwable error = e instanceof FirebaseApiException ? e : new FirebaseApiException(e);
            states.put(name, new State(STATUS_ERROR, error));
            return false;
        }
    }

    /**
     * Also reads firebase.json, when there is one, and finds the app in the project.
     */
    private void checkProject() throws IOException, FirebaseApiException {
        GetProject getProject = new GetProject(projectId);
        getProject.execute();
        Project project = getProject.getProject();
        // A null state is accepted; only a reported state other than ACTIVE fails, so a project in
        // state X gives "The project <id> is X".
        if (project.getState() != null && !"ACTIVE".equals(project.getState()))
            throw new FirebaseApiException("The project " + projectId + " is " + project.getState());
        if (FirebaseManager.hasFirebaseJson(appFolder))
            firebaseJson = FirebaseManager.getFirebaseJson(appFolder);
        // AppInfo.get is keyed by the folder's name, so the last path segment of appFolder must be
        // the app name.
        String packageName = AppInfo.get(appFolder.getName()).packageName;
        ListAndroidApps listApps = new ListAndroidApps(projectId);
        listApps.execute();
        if (listApps.getAppList() != null) {
            for (AndroidAppInfo app : listApps.getAppList()) {
                // There is no break, so when several apps share the package name, the last one in
                // the list is kept.
                if (packageName.equals(app.getPackageName())) androidApp = app;
            }
        }
    }

    /**
     * Waits for the helper's status check, then deploys the helper unless it is ready already.
     */
    private void deployHelper() throws Exception {
        HelperFunctionDeployer helper = HelperFunctionDeployer.getInstance(projectId,
                FirebaseManager.getDefaultLocation());
        // HELPER_CHECK_TIMEOUT is 2 * 60 * 1000 = 120000 ms, about 120 one-second polls. It bounds
        // only the unknown state; the deploying and finalizing states keep the loop polling with
        // no limit.
        long deadline = System.currentTimeMillis() + HELPER_CHECK_TIMEOUT;
        int state;
        // state is assigned in the first operand, which is always evaluated, so the later checks
        // and the switch see the value just read.
        while (((state = helper.getCurrentState()) == HelperFunctionDeployer.HELPER_STATE_UNKNOWN
                && System.currentTimeMillis() < deadline)
                || state == HelperFunctionDeployer.HELPER_IS_BEING_DEPLOYED
                || state == HelperFunctionDeployer.HELPER_IS_BEING_FINALIZED) {
            Thread.sleep(1000);
        }
        // Any state not listed here falls through to a fresh deployment.
        switch (state) {
            case HelperFunctionDeployer.HELPER_READY:
                return;
            case HelperFunctionDeployer.HELPER_STATE_UNKNOWN:
                throw new FirebaseApiException("Cannot find out whether the helper function is deployed.");
            case HelperFunctionDeployer.HELPER_FUNCTIONS_DISABLED:
                throw new FirebaseApiException("Firebase Functions are not yet enabled. Make sure your project is on the Blaze plan and the billing is set up.");
        }
        // This deployment was asked for, so an earlier failure does not stop a new attempt.
        helper.clearHelperDeploymentError();
        helper.deploy();
        // Blocks until the deployer completes this future, then reads the state again, because a
        // finished deployment can still have failed.
        helper.deployDone.getFuture().get();
        if (helper.getCurrentState() != HelperFunctionDeployer.HELPER_READY) {
            String error = helper.getHelperDeploymentError();
            throw new FirebaseApiException(error != null ? error : "The helper function failed to deploy.");
        }
    }

    /**
     * Google sign-in in the app needs the SHA-1 of the certificate it is signed with, so the debug
     * certificate's, and the release one's when the app has a keystore, are added where missing.
     */
    private void deployAuth() throws IOException {
        List<String> needed = new ArrayList<>();
        needed.add(Keystores.DEBUG_KEYSTORE_SHA1);
        // The release certificate is used only when a keystore.cert file exists in the app's
        // specialFolder.
        File releaseCert = new File(AppInfo.get(appFolder.getName()).specialFolder, "keystore.cert");
        if (releaseCert.isFile()) needed.add(Keystores.getSha1(releaseCert));
        // Firebase keeps the hashes without colons.
        List<String> hashes = androidApp.sha1Hashes == null ? new ArrayList<>()
                : new ArrayList<>(Arrays.asList(androidApp.sha1Hashes));
        boolean changed = false;
        for (String sha1 : needed) {
            // For example, AB:CD:EF becomes ABCDEF to match the stored form; contains compares
            // case-sensitively.
            String hash = sha1.replace(":", "");
            if (!hashes.contains(hash)) {
                hashes.add(hash);
                changed = true;
            }
        }
        // No API call is made when every needed hash is already registered.
        if (!changed) return;
        // Mutates the shared androidApp before the update call, so it holds the new list even if
        // the call fails.
        androidApp.sha1Hashes = hashes.toArray(new String[0]);
        new UpdateAndroidApp(projectId, androidApp).execute();
    }

    /**
     * Runs "firebase deploy --only target" in the helper and fails unless firebase reports success.
     */
    private void deploy(String target) throws IOException, JSONException, FirebaseApiException {
        JSONArray deployCommand = new JSONArray();
        deployCommand.put("deploy");
        deployCommand.put("--only");
        deployCommand.put(target);
        JSONArray commands = new JSONArray();
        commands.put(deployCommand);
        JSONObject command = new JSONObject();
        command.put("project", projectId);
        // A fresh access token goes with each command; the helper checks it against the project
        // before running anything.
        command.put("token", TokenManager.getInstance().getAccessToken());
        command.put("commands", commands);
        DeploymentHelper helper = new DeploymentHelper(HelperFunctionDeployer.getHelperUrl(projectId));
        // Sends the whole firebase folder, so firebase.json and the sources it names are present
        // where the command runs.
        String result = helper.firebaseCommand(FirebaseManager.getFirebaseFolder(appFolder),
                command.toString());
        checkResponse(result);
    }

    /**
     * The error is the first of: the helper's error, non-empty stderr, the error firebase printed.
     */
    private void checkResponse(String result) throws FirebaseApiException {
        Gson gson = new Gson();
        // Gson returns null when the result text is empty.
        FirebaseCommandResponse r = gson.fromJson(result, FirebaseCommandResponse.class);
        if (r == null) throw new FirebaseApiException("Empty helper response");
        if (r.stdout != null) {
            try {
                // stdout is parsed because the helper runs firebase with --json; if parsing fails,
                // r.result stays null and the generic error at the end applies.
                r.result = gson.fromJson(r.stdout, FirebaseCommandResult.class);
            } catch (JsonSyntaxException e) {
                Log.e("FullDeploymentOperation", "stdout is not JSON", e);
            }
        }
        // Success needs all four: exit code 0, no helper error, parsed output and a status of
        // success.
        if (r.code == 0 && r.error == null && r.result != null && "success".equals(r.result.status))
            return;
        if (r.error != null) throw new FirebaseApiException(r.error.toString());
        if (r.stderr != null && r.stderr.length() != 0) throw new FirebaseApiException(r.stderr);
        if (r.result != null && r.result.error != null) throw new FirebaseApiException(r.result.error);
        throw new FirebaseApiException("Unexpected firebase response: " + r.stdout);
    }
}
