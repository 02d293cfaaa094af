/*
 * Holds the Firebase state for one app being built: the saved project choice, the signed-in
 * account's project list and the Android apps registered in the chosen project. setAppName comes
 * first; it loads the saved project info and discards it if it belongs to a different Google
 * account. selectProject saves a choice and calls retrieveProjectInfo, which fetches projects when
 * none are cached and always fetches apps, both on one background thread, and reports completion
 * through projectInfoReady on the main thread. Adding an app, updating it and downloading its
 * config run on the same single-threaded executor, so they execute in submission order, and each
 * reports through its own FutureWithCallback.
 */
package com.norteren.appbuilder2.ui.firebase;

import android.util.Log;

import androidx.lifecycle.ViewModel;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;
import com.norteren.fireman.IOUtils;
import com.norteren.appbuilder2.Stats;
import com.norteren.appbuilder2.easyapp.AppInfo;
import com.norteren.appbuilder2.firebase.FirebaseManager;
import com.norteren.appbuilder2.firebase.FirebaseProjectInfo;
import com.norteren.appbuilder2.firebase.HelperFunctionDeployer;
import com.norteren.appbuilder2.ui.GoogleUser;
import com.norteren.concurrent.FutureWithCallback;
import com.norteren.concurrent.MainThreadExecutor;
import com.norteren.fireman.firebase.AndroidAppInfo;
import com.norteren.fireman.firebase.CreateAndroidApp;
import com.norteren.fireman.firebase.GetAndroidAppConfig;
import com.norteren.fireman.firebase.GetFirebaseOperationStatus;
import com.norteren.fireman.firebase.ListAndroidApps;
import com.norteren.fireman.firebase.ListProjects;
import com.norteren.fireman.firebase.Operation;
import com.norteren.fireman.firebase.Project;
import com.norteren.fireman.firebase.UpdateAndroidApp;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseViewModel extends ViewModel {

    /**
     * Result of the latest project listing. isProjectListRetrieved and retrieveProjectInfo treat a
     * null get() as "no list available", and checkUser passes null to setFuture to drop the list
     * on an account change.
     */
    public final FutureWithCallback<List<Project>> projects = new FutureWithCallback<>();
    /**
     * Completes with true once both the project list and the app list have finished loading.
     * isProjectInfoRetrieved reads it, and selectProject and clearProject pass null to setFuture
     * before any new retrieval.
     */
    public final FutureWithCallback<Boolean> projectInfoReady = new FutureWithCallback<>();
    public final FutureWithCallback<Boolean> addAppDone = new FutureWithCallback<>();
    public final FutureWithCallback<Boolean> updateAppDone = new FutureWithCallback<>();
    public final FutureWithCallback<Boolean> retrieveAppConfigDone = new FutureWithCallback<>();

    /**
     * Saved project id and owning account for appName. Null means no project is chosen, which
     * isProjectSelected reports.
     */
    private FirebaseProjectInfo firebaseInfo;
    private String appName;
    /**
     * Full project record. It can be null while firebaseInfo is set, for example right after
     * loading from disk, until retrieveProjectInfo finds the matching id in the project list.
     */
    private Project project;
    /**
     * Cached Android apps of the selected project, searched by getApp. It is null until retrieval
     * completes, and it is reassigned after addApp.
     */
    private List<AndroidAppInfo> apps;
    private ListenableFuture<List<AndroidAppInfo>> appsFuture;
    private HelperFunctionDeployer helper;

    /**
     * One background thread shared by all instances, so network jobs run strictly in submission
     * order. In retrieveProjectInfo the apps fetch runs only after a queued project listing has
     * finished.
     */
    public static final ListeningExecutorService execService = MoreExecutors.listeningDecorator(
            Executors.newSingleThreadExecutor());

    /**
     * The project info file that selectProject, clearProject and checkUser save or delete is
     * located from the appName set here.
     */
    public void setAppName(String appName) {
        this.appName = appName;
        firebaseInfo = FirebaseProjectInfo.load(appName);
        checkUser();
    }

    public void checkUser() {
        if (firebaseInfo != null) {
            String account = firebaseInfo.getAccount();
            String signedInUser = GoogleUser.getEmail();
            // A null signed-in email also counts as a mismatch, because equals(null) is false. In
            // that case the saved choice file is deleted and the cached project, apps and project
            // list are cleared, so nothing fetched for the other account is reused.
            if (!account.equals(signedInUser)) {
                Stats.logEvent("firebaseWrongAccount",
                        "expected", firebaseInfo.getAccount(),
                        "actual", GoogleUser.getEmail());
                File file = FirebaseProjectInfo.getProjectInfoFile(appName);
                file.delete();
                firebaseInfo = null;
                projects.setFuture(null);
                apps = null;
                project = null;
            }
        }
    }

    /**
     * Persists the choice together with the current account before refetching. apps is cleared so
     * getApp does not report the previous project's apps while the new list loads.
     */
    public void selectProject(Project project) {
        this.project = project;
        firebaseInfo = new FirebaseProjectInfo(project.getProjectId(), GoogleUser.getEmail());
        firebaseInfo.save(appName);
        projectInfoReady.setFuture(null);
        apps = null;
        retrieveProjectInfo();
    }

    /**
     * Undoes the selection and deletes the saved file. projects is left as it is, so choosing
     * another project can reuse the cached list.
     */
    public void clearProject() {
        project = null;
        File file = FirebaseProjectInfo.getProjectInfoFile(appName);
        file.delete();
        firebaseInfo = null;
        apps = null;
        appsFuture = null;
        projectInfoReady.setFuture(null);
    }

    public String getProjectId() {
        return firebaseInfo == null ? null : firebaseInfo.getProjectId();
    }

    public String getAccount() {
        return firebaseInfo == null ? null : firebaseInfo.getAccount();
    }

    public String getProjectName() {
        return project == null ? null : project.getDisplayName();
    }

    public boolean hasApp(String packageName) {
        return getApp(packageName) != null;
    }

    /**
     * Linear search by package name, returning the first match. It returns null while apps has not
     * been loaded or when no app matches.
     */
    public AndroidAppInfo getApp(String packageName) {
        if (apps == null)
            return null;
        for (AndroidAppInfo app : apps) {
            if (app.getPackageName().equals(packageName)) {
                return app;
            }
        }
        return null;
    }

    public boolean isProjectListRetrieved() {
        return projects.get() != null;
    }

    public boolean isProjectSelected() {
        return firebaseInfo != null;
    }

    public boolean isProjectInfoRetrieved() {
        return Boolean.TRUE.equals(projectInfoReady.get());
    }

    /**
     * Waits on the project listing only when none is cached, but always starts a fresh apps fetch,
     * whose future is kept in appsFuture for the callable below.
     */
    public void retrieveProjectInfo() {
        List<ListenableFuture<?>> futures = new ArrayList<>();
        if (projects.get() == null) {
            retrieveProjects();
            futures.add(projects.getFuture());
        }
        appsFuture = retrieveApps();
        futures.add(appsFuture);
        // whenAllComplete runs the callable on the main thread once every future has finished,
        // whether it succeeded or failed. A failed apps fetch makes appsFuture.get() throw inside
        // the callable, which fails projectInfoReady.
        projectInfoReady.setFuture(
                Futures.whenAllComplete(futures).call(
                        new Callable<Boolean>() {
                            @Override
                            public Boolean call() throws Exception {
                                // When the choice was loaded from disk, only the id is known, so
                                // the Project is looked up by id. If no project matches, project
                                // stays null.
                                if (project == null) {
                                    String projectId = getProjectId();
                                    for (Project project : projects.get()) {
                                        if (projectId.equals(project.getProjectId())) {
                                            FirebaseViewModel.this.project = project;
                                            break;
                                        }
                                    }
                                }
                                // appsFuture has already completed at this point, so get() does
                                // not block the main thread.
                                apps = appsFuture.get();
                                return true;
                            }
                        }, MainThreadExecutor.get()));
    }

    public void retrieveProjects() {
        // When the API returns no list, an empty list is published instead of null, so a finished
        // listing always gives projects a non-null value.
        projects.setFuture(execService.submit(() -> {
            ListProjects listProjects = new ListProjects();
            listProjects.execute();
            List<Project> projectList = listProjects.getProjectList();
            if (projectList == null) projectList = new ArrayList<>();
            Stats.logEvent("firebaseListProjects", "count", projectList.size());
            Log.i("FirebaseViewModel", "projects size=" + projectList.size());
            for (Project project : projectList) {
                Log.i("FirebaseViewModel", "project: " + project.toString());
            }
            return projectList;
        }));
    }

    /**
     * Keeps the cached deployer while the project id is unchanged. Otherwise it obtains one for
     * the new id at the default location.
     */
    private void initHelper() {
        String projectId = getProjectId();
        if (helper == null || !helper.getProjectId().equals(projectId)) {
            helper = HelperFunctionDeployer.getInstance(projectId, FirebaseManager.getDefaultLocation());
        }
    }

    public HelperFunctionDeployer getHelper() {
        initHelper();
        return helper;
    }

    private ListenableFuture<List<AndroidAppInfo>> retrieveApps() {
        return execService.submit(() -> actuallyRetrieveApps());
    }

    /**
     * Blocking network call meant for the executor thread. It reads firebaseInfo, so a project
     * must be selected, and it returns an empty list when the API gives none.
     */
    private List<AndroidAppInfo> actuallyRetrieveApps() throws IOException {
        ListAndroidApps listApps = new ListAndroidApps(
                firebaseInfo.getProjectId());
        listApps.execute();
        List<AndroidAppInfo> appList = listApps.getAppList();
        if (appList == null) appList = new ArrayList<>();
        Log.i("FirebaseViewModel", "apps size=" + appList.size());
        for (AndroidAppInfo app : appList) {
            Log.i("FirebaseViewModel", "app: " + app.toString());
        }
        return appList;
    }

    public boolean hasSelectedProject() {
        return project != null;
    }

    /**
     * Hashes are set only when at least one is given; otherwise sha1Hashes is left as constructed.
     * The project id comes from project rather than firebaseInfo, so the full project record must
     * already be resolved.
     */
    public void addApp(AppInfo app, ArrayList<String> sha1s) {
        AndroidAppInfo info = new AndroidAppInfo();
        info.packageName = app.packageName;
        info.displayName = app.name;
        if (sha1s != null && sha1s.size() != 0) {
            info.sha1Hashes = new String[sha1s.size()];
            sha1s.toArray(info.sha1Hashes);
        }
        String projectId = project.getProjectId();
        addAppDone.setFuture(addApp(projectId, info, app.appFolder));
    }

    /**
     * Creation returns a long-running operation, which is polled once a second until done. The app
     * list is then refetched so the new app's id can be found, and its config bytes are written to
     * the google-services file in appFolder.
     */
    private ListenableFuture<Boolean> addApp(String projectId, AndroidAppInfo info, File appFolder) {
        return execService.submit(() -> {
            CreateAndroidApp create = new CreateAndroidApp(projectId, info);
            create.execute();
            Operation result = create.getResult();
            // There is no timeout; the loop ends only when the status reports done or a request
            // throws, and the throw fails the returned future.
            while (true) {
                GetFirebaseOperationStatus status = new
                        GetFirebaseOperationStatus(result.getName());
                status.execute();
                if (status.done()) break;
                Thread.sleep(1000);
            }
            // Refreshes the shared cache so that getApp, and hasApp afterwards, can find the newly
            // created app.
            apps = actuallyRetrieveApps();
            AndroidAppInfo app = getApp(info.getPackageName());
            GetAndroidAppConfig getAppConfig =
                    new GetAndroidAppConfig(projectId, app.getAppId());
            getAppConfig.execute();
            byte[] config = getAppConfig.getConfig();
            File file = FirebaseManager.getGoogleServicesFile(appFolder);
            IOUtils.writeBytesToFile(file, config);
            return true;
        });
    }

    /**
     * Sends the given record, for example one with extra SHA1 hashes, as an update to its own
     * project. The future completes with true once the request returns.
     */
    public void updateApp(final AndroidAppInfo app) {
        updateAppDone.setFuture(execService.submit(() -> {
            new UpdateAndroidApp(app.projectId, app).execute();
            return true;
        }));
    }

    /**
     * Looks up the app id in the cached apps list, fetches the config for it and overwrites the
     * app's google-services file.
     */
    public void retrieveAppConfig(AppInfo app) {
        retrieveAppConfigDone.setFuture(execService.submit(() -> {
            AndroidAppInfo appInfo = getApp(app.packageName);
            GetAndroidAppConfig getAppConfig =
                    new GetAndroidAppConfig(project.getProjectId(), appInfo.getAppId());
            getAppConfig.execute();
            byte[] config = getAppConfig.getConfig();
            File file = FirebaseManager.getGoogleServicesFile(app.appFolder);
            IOUtils.writeBytesToFile(file, config);
            return true;
        }));
    }

    /**
     * Returns true only when the file's project_id and project_number match the selected project
     * and the client entry for packageName carries the app id Firebase lists. For example, a file
     * from another project or with a different mobilesdk_app_id gives false. An unknown app, an
     * unreadable file or malformed JSON also gives false.
     */
    public boolean checkGoogleServicesJson(File file, String packageName) {
        try {
            AndroidAppInfo appInfo = getApp(packageName);
            if (appInfo == null) return false;
            String json = IOUtils.readFileToString(file);
            JSONObject obj = new JSONObject(json);
            JSONObject projInfo = obj.getJSONObject("project_info");
            if (!project.getProjectId().equals(projInfo.getString("project_id")) ||
                    project.getProjectNumber() != Long.parseLong(projInfo.getString("project_number"))) {
                Log.i("FirebaseViewModel", "project.projectNumber=" + project.getProjectNumber());
                Log.i("FirebaseViewModel", "projInfo.project_number=" + projInfo.getString("project_number"));
                return false;
            }
            JSONArray clients = obj.getJSONArray("client");
            // Only the first client whose package_name matches decides the result; later entries
            // are not examined.
            for (int i = 0, size = clients.length(); i < size; i++) {
                JSONObject client = clients.getJSONObject(i);
                JSONObject clientInfo = client.getJSONObject("client_info");
                JSONObject androidClientInfo = clientInfo.getJSONObject("android_client_info");
                if (androidClientInfo.getString("package_name").equals(packageName)) {
                    if (!clientInfo.getString("mobilesdk_app_id").equals(
                            appInfo.getAppId()))
                    return false;
                    return true;
                }
            }
            return false;
        } catch (IOException | JSONException ex) {
            Log.e("FirebaseViewModel", "check", ex);
            return false;
        }
    }
}
