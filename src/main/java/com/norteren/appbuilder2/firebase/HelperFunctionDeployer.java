/*
 * Tracks, per project, whether a cloud helper function is deployed and reachable, and deploys it
 * on request. Creating an instance starts a background check. The check gets the helper URL from
 * preferences or the cloud, probes it over HTTPS and sets currentState; if nothing is found, it
 * looks for an unfinished past deployment and waits for it. deploy() uploads a generated zip,
 * creates the function, polls the long operation, stores the function URI, opens invocation to all
 * users and probes again. The helper URL and the last deployment error live in shared preferences
 * under keys prefixed with the project ID, so they survive restarts and steer later checks.
 */
package com.norteren.appbuilder2.firebase;

import android.util.Log;

import com.google.api.client.http.HttpResponseException;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;
import com.norteren.concurrent.FutureWithCallback;
import com.norteren.fireman.api.LongOperation;
import com.norteren.fireman.gcf.Binding;
import com.norteren.fireman.gcf.CreateFunctionV2;
import com.norteren.fireman.gcf.FunctionBuildConfig;
import com.norteren.fireman.gcf.FunctionInfoV2;
import com.norteren.fireman.gcf.FunctionServiceConfig;
import com.norteren.fireman.gcf.FunctionSource;
import com.norteren.fireman.gcf.GenerateUploadUrlV2;
import com.norteren.fireman.gcf.GetOperationStatus;
import com.norteren.fireman.gcf.ListFunctions;
import com.norteren.fireman.gcf.ListOperations;
import com.norteren.fireman.gcf.Policy;
import com.norteren.fireman.gcf.SetIamPolicy;

import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HelperFunctionDeployer {

    /**
     * Used both as the function name and as the entry point; deployed functions are recognized by
     * matching this entry point.
     */
    public final static String HELPER_NAME = "AppBuilderHelper";

    /**
     * Values of currentState; UNKNOWN holds until the background check started by the constructor
     * sets a state.
     */
    public final static int HELPER_STATE_UNKNOWN = -1;
    public final static int HELPER_READY = 0;
    public final static int HELPER_NOT_DEPLOYED = 1;
    public final static int HELPER_DEPLOYMENT_FAILED = 2;
    public final static int HELPER_IAM_NOT_SET = 3;
    public final static int HELPER_IS_BEING_DEPLOYED = 5;
    public final static int HELPER_IS_BEING_FINALIZED = 6;
    public final static int HELPER_FUNCTIONS_DISABLED = 7;
    private final String projectId;
    private final String location;
    /**
     * Set when a deployment starts or resumes; getDeploymentProgress measures elapsed time from
     * it.
     */
    private long deploymentStartTime;
    private int currentState = HELPER_STATE_UNKNOWN;

    /**
     * deploy() attaches its job here so listeners learn when an attempt ends; the job yields true
     * even when deployment failed, so callers must read currentState for the outcome.
     */
    public FutureWithCallback<Boolean> deployDone = new FutureWithCallback<>();

    /**
     * Keyed by project ID only.
     */
    private static final Map<String, HelperFunctionDeployer> cache = new HashMap<>();

    /**
     * Returns one shared instance per project ID; a later call for the same project returns the
     * cached instance and ignores the location passed. Only the first call for a project runs the
     * status check.
     */
    public static HelperFunctionDeployer getInstance(String projectId, String location) {
        HelperFunctionDeployer deployer = cache.get(projectId);
        if(deployer == null) {
            deployer = new HelperFunctionDeployer(projectId, location);
            cache.put(projectId, deployer);
        }
        return deployer;
    }

    private HelperFunctionDeployer(String projectId, String location) {

        this.projectId = projectId;
        this.location = location;

        // Runs on its own thread and the returned future is not kept, so callers see the outcome
        // only through currentState.
        checkStatus();
    }

    public String getProjectId() {
        return projectId;
    }

    /**
     * Order matters: a stored deployment error wins over any probe, so a failed helper is not
     * retried automatically until clearHelperDeploymentError() is called. Probe results map as
     * follows: 200 gives READY, 403 gives IAM_NOT_SET, and anything else, including -1 from a
     * failed connection, gives NOT_DEPLOYED.
     */
    private int determineState() throws IOException {

        // Check URL

        String helperUrl = getHelperUrl();
        if(helperUrl == null) {
            // Maybe helper was already published but URL was lost
            // Re-retrieve it from cloud

            FunctionInfoV2 helperInfo = retrieveHelperFromCloud();
            if(helperInfo == null)
                return HELPER_NOT_DEPLOYED;

            // Stores the recovered URL so later checks skip the cloud lookup.
            helperUrl = helperInfo.url;
            setHelperUrl(helperUrl);
        }

        // Check deployment error

        if(getHelperDeploymentError() != null) {
            // Deployment failed before.
            // Do not make another deployment attempt automatically.
            return HELPER_DEPLOYMENT_FAILED;
        }

        // Check access

        int helperPollResponseCode = fetchFromHelper(helperUrl);
        if(helperPollResponseCode == HttpsURLConnection.HTTP_OK)
            return HELPER_READY;

        if(helperPollResponseCode == HttpsURLConnection.HTTP_FORBIDDEN)
            return HELPER_IAM_NOT_SET;

        return HELPER_NOT_DEPLOYED;
    }

    /**
     * Each call creates its own single-thread executor. Only NOT_DEPLOYED leads to the operations
     * lookup; every other state from determineState is taken as is. Any exception, including one
     * rethrown from finishPastDeployment, is only logged.
     */
    private ListenableFuture<Boolean> checkStatus() {

        ListeningExecutorService executorService = MoreExecutors.listeningDecorator(Executors.newSingleThreadExecutor());
        return executorService.submit(() -> {
            try {

                int st = this.determineState();
                if(st == HELPER_NOT_DEPLOYED) {

                    // Check past operations

                    ListOperations listOperations = new ListOperations(projectId, location);
                    try {
                        listOperations.execute();
                    } catch (HttpResponseException httpResponseException) {
                        Log.e("HelperFunctionDeployer", "error", httpResponseException);

                        // It should always be returned as some JSON,
                        // but may be some other format sometimes

                        try {
                            // Expects a body like
                            // {"error":{"errors":[{"reason":"accessNotConfigured"}]}}; if parsing
                            // fails at any step, currentState keeps its previous value.
                            JSONObject errResp = new JSONObject(httpResponseException.getContent());
                            JSONArray errors = errResp.getJSONObject("error").getJSONArray("errors");
                            String reason = errors.getJSONObject(0).getString("reason");
                            if ("accessNotConfigured".equals(reason))
                                currentState = HELPER_FUNCTIONS_DISABLED;
                            else
                                currentState = HELPER_NOT_DEPLOYED;
                        } catch (Throwable e) {
                            // silently ignore
                        }

                        // Returns early, so the scan for unfinished operations and the fallback
                        // below are skipped.
                        return true;
                    }

                    List<LongOperation> listOperationsResult = listOperations.getResult();
                    if(listOperationsResult != null) {
                        for(LongOperation operation: listOperationsResult) {
                            // Only the first unfinished operation is awaited; operations with no
                            // done flag are passed over.
                            if(operation.done != null && operation.done == false) {
                                // There is an unfinished deployment.
                                // Let's wait for it.

                                finishPastDeployment(operation);
                                break;
                            }
                        }
                    }

                    // After finishPastDeployment the state is already READY or DEPLOYMENT_FAILED,
                    // so this fallback applies only when no unfinished operation was found.
                    if (currentState == HELPER_STATE_UNKNOWN)
                        // Most likely helper was not deployed
                        currentState = HELPER_NOT_DEPLOYED;
                } else
                    currentState = st;
            } catch (Throwable e) {
                Log.e("HelperFunctionDeployer", "error", e);
            }
            return true;
        });
    }

    /**
     * Resumes an operation started earlier and follows the same steps as deploy() from the wait
     * onward, but records no deployment error in preferences.
     */
    private void finishPastDeployment(LongOperation operation) throws FirebaseApiException, IOException {
        currentState = HELPER_IS_BEING_DEPLOYED;
        this.deploymentStartTime = System.currentTimeMillis();

        try {
            finishDeployment(operation);

            setIAMPolicyNow();
        } catch (Throwable e) {
            // Marks failure before rethrowing, because checkStatus only logs the exception and
            // would not set the state.
            currentState = HELPER_DEPLOYMENT_FAILED;
            throw e;
        }

        int helperPollSate = fetchFromHelper(getHelperUrl());
        if(helperPollSate == HttpsURLConnection.HTTP_OK)
            currentState = HELPER_READY;
        else
            currentState = HELPER_DEPLOYMENT_FAILED;
    }

    public int getCurrentState() {
        return currentState;
    }

    /**
     * Assumes a deployment takes about 180 seconds: after 90 s it returns 90 * 100 / 180 = 50. The
     * result is not clamped and passes 100 after 180 s, so it is meaningful only while a
     * deployment runs.
     */
    public int getDeploymentProgress() {
        long now = System.currentTimeMillis();
        if(now < deploymentStartTime)
            return 0;
        else {
            return ((int)((now - deploymentStartTime) / 1000l)) * 100 / 180;
        }
    }

    /**
     * commit() writes synchronously; for project "demo" the key is "demo:helperUrl".
     */
    private void setHelperUrl(String url) {
        FirebaseManager.getSP().edit().putString(projectId + ":helperUrl", url).commit();
    }

    public String getHelperUrl() {
        return FirebaseManager.getSP().getString(projectId + ":helperUrl", null);
    }

    /**
     * Reads the same key as the instance method without creating a deployer or starting a check.
     */
    public static String getHelperUrl(String projectId) {
        return FirebaseManager.getSP().getString(projectId + ":helperUrl", null);
    }

    /**
     * Storing null removes the key, after which determineState probes the helper again instead of
     * reporting failure.
     */
    private void setHelperDeploymentError(String error) {
        FirebaseManager.getSP().edit().putString(projectId + ":helperDeploymentError", error).commit();
    }

    public String getHelperDeploymentError() {
        return FirebaseManager.getSP().getString(projectId + ":helperDeploymentError", null);
    }

    public void clearHelperDeploymentError() {
        setHelperDeploymentError(null);
    }

    /**
     * State and start time are set before the job is queued, so IS_BEING_DEPLOYED is visible at
     * once. Any failure, including a non-200 probe after deployment, is saved as the deployment
     * error, which blocks automatic redeploys until cleared.
     */
    public void deploy() {
        currentState = HELPER_IS_BEING_DEPLOYED;
        this.deploymentStartTime = System.currentTimeMillis();

        ListeningExecutorService executorService = MoreExecutors.listeningDecorator(Executors.newSingleThreadExecutor());

        ListenableFuture<Boolean> job = executorService.submit(() -> {
            try {
                // Start deployment
                LongOperation deploymentOperation = deployHelperNow();
                finishDeployment(deploymentOperation);

                // Set IAM policy
                currentState = HELPER_IS_BEING_FINALIZED;
                setIAMPolicyNow();

                // Finalize

                int helperPollSate = fetchFromHelper(getHelperUrl());
                if(helperPollSate == HttpsURLConnection.HTTP_OK)
                    currentState = HELPER_READY;
                else {
                    currentState = HELPER_DEPLOYMENT_FAILED;
                    setHelperDeploymentError("HTTP error, code " + helperPollSate);
                }
            } catch (Throwable e) {
                Log.e("HelperFunctionDeployer", "error", e);
                // The stored text is the message of a FirebaseApiException built from the
                // throwable.
                setHelperDeploymentError(new FirebaseApiException(e).getMessage());
                currentState = HELPER_DEPLOYMENT_FAILED;
            }
            return true;
        });

        deployDone.setFuture(job);
    }

    /**
     * Only changes currentState; no cloud call is made.
     */
    public void finalizeDeployment() {
        currentState = HELPER_IS_BEING_FINALIZED;
    }

    /**
     * Returns the HTTP status of a plain request, waiting up to 5 s to connect and 5 s to read.
     * Any failure, such as a null or malformed URL or a non-HTTPS URL that fails the cast, yields
     * -1.
     */
    private int fetchFromHelper(String helperUrl) {
        try {
            HttpsURLConnection connection = (HttpsURLConnection) (new URL(helperUrl)).openConnection();
            try {
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);

                return connection.getResponseCode();
            } finally {
                connection.disconnect();
            }
        } catch (Throwable e) { }
        return -1;
    }

    /**
     * A single upload-URL result supplies both the signed URL for the zip and the storage source
     * the build reads, so both must come from the same call. Returns the create operation without
     * waiting for it.
     */
    private LongOperation deployHelperNow() throws IOException, FirebaseApiException {
        byte[] zipFile = new FunctionsDeploymentHelperZip().build();

        // Get upload URL

        GenerateUploadUrlV2 generateUploadUrl = new GenerateUploadUrlV2(projectId, location);
        generateUploadUrl.execute();

        // No size-limit header is sent for the helper zip.
        uploadToUrl(generateUploadUrl.getResult().uploadUrl, zipFile, false);

        // Deploy

        FunctionInfoV2 i = new FunctionInfoV2();
        i.name = "projects/"+projectId+"/locations/"+location+"/functions/"+HELPER_NAME;
        i.buildConfig = new FunctionBuildConfig();
        i.buildConfig.runtime = "nodejs18";
        i.buildConfig.entryPoint = HELPER_NAME;
        i.buildConfig.source = new FunctionSource();
        i.buildConfig.source.storageSource = generateUploadUrl.getResult().storageSource;

        i.buildConfig.environmentVariables = new HashMap<>();
        i.buildConfig.environmentVariables.put("GOOGLE_NODE_RUN_SCRIPTS", "");

        i.serviceConfig = new FunctionServiceConfig();
        i.serviceConfig.timeoutSeconds = 10*60; // 10 min
        // The maximum number of function instances that can be created
        // in response to a requests workload.
        i.serviceConfig.maxInstanceCount = 1;
        // enables concurrency for v2 functions
        i.serviceConfig.maxInstanceRequestConcurrency = 5;

        i.serviceConfig.environmentVariables = new HashMap<>();
        i.serviceConfig.environmentVariables.put("FIREBASE_CONFIG", getFirebaseConfig());
        i.serviceConfig.environmentVariables.put("GCLOUD_PROJECT", projectId);
        i.serviceConfig.environmentVariables.put("EVENTARC_CLOUD_EVENT_SOURCE",
                    "projects/"+projectId+"/locations/"+location+"/services/" + HELPER_NAME);
        i.serviceConfig.availableMemory = "512Mi";
        // Replaces the value of 5 set above, so the request carries 1.
        i.serviceConfig.maxInstanceRequestConcurrency = 1;
        i.serviceConfig.availableCpu = "1";

        CreateFunctionV2 cf = new CreateFunctionV2(projectId, location, i);
        cf.execute();
        return cf.getResult();
    }

    /**
     * Polls the operation to completion, then finds the helper by entry point among the project's
     * functions and stores its service URI. If no match has a URI it throws an Error, which
     * deploy() catches like any other failure.
     */
    private void finishDeployment(LongOperation deploymentOperation) throws FirebaseApiException, IOException {
        // wait until function is deployed
        finishOperation(deploymentOperation, "v2");

        // obtain deployed function information
        FunctionInfoV2 helperFunction = null;
        ListFunctions listFunctions = new ListFunctions(projectId);
        listFunctions.execute();
        List<FunctionInfoV2> funcs = listFunctions.getResult().getList();
        if(funcs != null) {
            for (FunctionInfoV2 f : funcs) {
                if (HELPER_NAME.equals(f.buildConfig.entryPoint)) {
                    helperFunction = f;
                    break;
                }
            }
        }
        if(helperFunction == null || helperFunction.serviceConfig == null || helperFunction.serviceConfig.uri == null)
            throw new Error("Helper failed to deploy unexpectedly.");

        setHelperUrl(helperFunction.serviceConfig.uri);
    }

    /**
     * Checks status every 5 s with no attempt limit; the loop ends only when the operation reports
     * done or a call throws. A finished operation that carries an error is raised as a
     * FirebaseApiException.
     */
    private LongOperation finishOperation(LongOperation dof, String apiVersion) throws IOException, FirebaseApiException {
        // poll the operation until it is done
        while(dof == null || dof.done == null || !dof.done) {
            try {
                Thread.sleep(5 * 1000);
            } catch (InterruptedException ignored) { }

            Log.i("HelperFunctionDeployer", "Poll operation: " + dof.toString());
            GetOperationStatus getOperationStatus = new GetOperationStatus(dof.name, apiVersion);
            getOperationStatus.execute();
            dof = getOperationStatus.getResult();
        }

        if(dof.error != null)
            throw new FirebaseApiException(dof.error.message);

        return dof;
    }

    /**
     * Sends a version 3 policy whose single binding grants the invoker role to allUsers, with
     * updateMask naming the three fields being replaced. The service name is passed in lower case.
     */
    private void setIAMPolicyNow() throws IOException {
        // allow anyone to invoke the helper
        SetIamPolicy.Request req = new SetIamPolicy.Request();
        req.policy = new Policy();
        req.policy.bindings = new ArrayList<>();
        req.policy.etag = "";
        req.policy.version = 3;
        Binding bd = new Binding();
        bd.role = "roles/run.invoker";
        bd.members = new ArrayList<>();
        bd.members.add("allUsers");
        req.policy.bindings.add(bd);
        req.updateMask = "bindings,etag,version";
        SetIamPolicy setIamPolicy = new SetIamPolicy(projectId, location, HELPER_NAME.toLowerCase(), true, req);
        setIamPolicy.execute();

        Log.i("FunctionsDeployViewModel", "helper deployed!");
    }

    /**
     * PUTs the bytes as application/zip and treats any status other than 200 as an IOException; a
     * malformed URL is raised as an Error instead. The optional range header caps the body at
     * 104857600 bytes, which is 100 × 1024 × 1024. The connection is disconnected even after a
     * failure.
     */
    private void uploadToUrl(String uploadUrl, byte[] content, boolean limitUploadSize) throws IOException {
        URL uploadUrlObj;
        try {
            uploadUrlObj = new URL(uploadUrl);
        } catch (MalformedURLException e) {
            throw new Error(e);
        }

        HttpsURLConnection connection = (HttpsURLConnection)uploadUrlObj.openConnection();

        try {
            connection.setRequestMethod("PUT");

            connection.setRequestProperty("content-type", "application/zip");

            // limit upload size to 100 MB
            if(limitUploadSize)
                connection.setRequestProperty("x-goog-content-length-range", "0,104857600");

            // URLConnection needs doOutput before getOutputStream (Android's own stack forgives it)
            connection.setDoOutput(true);
            OutputStream os = connection.getOutputStream();
            try {
                os.write(content);
            } finally  {
                os.close();
            }

            int responseCode = connection.getResponseCode();
            if(responseCode != 200)
                throw new IOException("Upload returned code " + responseCode + ", message: " + connection.getResponseMessage());
        } finally {
            try {
                connection.disconnect();
            } catch (Throwable ignored) { }
        }
    }

    private String getFirebaseConfig() {
        try {
            JSONObject json = new JSONObject();
            json.put("projectId", projectId);
            json.put("databaseURL", "https://" + projectId + "-default-rtdb.firebaseio.com");
            json.put("storageBucket", projectId + ".appspot.com");
            return json.toString();
        } catch (JSONException e) {
            throw new Error(e);
        }
    }

    /**
     * Used by determineState to recover a URL that is missing from preferences.
     */
    private FunctionInfoV2 retrieveHelperFromCloud() throws IOException {
        ListFunctions listFunctions = new ListFunctions(projectId);
        listFunctions.execute();

        // Returns the first function whose entry point is HELPER_NAME, or null if none matches. A
        // project without functions gets a reply with no list, which matches none.
        List<FunctionInfoV2> funcs = listFunctions.getResult().getList();
        if (funcs != null) for (FunctionInfoV2 f:  funcs) {
            if(HELPER_NAME.equals(f.buildConfig.entryPoint)) {
                return f;
            }
        }
        return null;
    }
}
