/*
 * Wraps one app project folder on disk: the in-memory node tree of the app, its resource folders,
 * keystore, info.json and UI state. Each constructor derives every folder from the app folder,
 * then either loads tree/app.easy or builds a new tree. Both paths end by creating the Persister
 * that writes getData() back to app.easy. nextId and nodeModified mark it dirty so that
 * ensureSaved writes it. Resource queries combine nodes of the tree with files under res, matched
 * by type folder name and qualifier suffix. Static helpers read and write the per-app info.json by
 * app name, without an instance.
 */
package com.norteren.appbuilder2.easyapp;

import android.util.Log;

import com.norteren.fireman.IOUtils;
import com.norteren.ab.XmlUtils;
import com.norteren.appbuilder2.AppBuilder;
import com.norteren.appbuilder2.Apps;
import com.norteren.appbuilder2.Stats;
import com.norteren.appbuilder2.app_types.App;
import com.norteren.appbuilder2.app_types.AppBase;
import com.norteren.appbuilder2.app_types.AppObject;
import com.norteren.appbuilder2.app_types.ColorResource;
import com.norteren.appbuilder2.app_types.CommonNode;
import com.norteren.appbuilder2.app_types.DrawableResource;
import com.norteren.appbuilder2.app_types.LayoutResource;
import com.norteren.appbuilder2.app_types.Resource;
import com.norteren.appbuilder2.app_types.StringResource;
import com.norteren.appbuilder2.app_types.StyleResource;
import com.norteren.appbuilder2.app_types_extra.NodeVisitor;
import com.norteren.appbuilder2.app_types_extra.RealApp;
import com.norteren.appbuilder2.build.KeystorePassword;
import com.norteren.appbuilder2.firebase.FirebaseManager;
import com.norteren.utils.DataSource;
import com.norteren.utils.EasyJson;
import com.norteren.utils.FilePersistedJson;
import com.norteren.utils.FileSink;
import com.norteren.utils.FileSource;
import com.norteren.utils.JSONUtils;
import com.norteren.utils.Persister;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class EasyApp implements DataSource, RealApp
{
    public static final String KEY_ABVER="_abVer";
    private static final String KEY_NEXT_ID = "_nextId_";
    /**
     * Maps a reference type such as "drawable" to the node class whose instances in the app tree
     * can define that resource; haveResource consults it before looking on disk.
     */
    private static final HashMap<String, Class<? extends Resource>> typeToResource
        = new HashMap<>();
    /**
     * Types that may also be declared as elements inside res/values XML files, where
     * hasResourceInValues finds them by tag and name attribute.
     */
    private static final HashSet<String> valuesResTypes = new HashSet<String>(Arrays.asList("bool", "color", "dimen", "id", "integer", "style"));
    static {
        typeToResource.put("color", ColorResource.class);
        typeToResource.put("drawable", DrawableResource.class);
        typeToResource.put("layout", LayoutResource.class);
        typeToResource.put("string", StringResource.class);
        typeToResource.put("style", StyleResource.class);
    }

    private final File uiStateFile;
    private final File appEasyFile;
    /**
     * Root of the node tree; set only by loadApp or newApp, so methods that read it need a
     * constructor to have finished.
     */
    private AppBase app;
    private final String appName;
    private final File appFolder;
    private final File appTreeFolder;
    private final File systemFolder;
    private final File specialFolder;
    private final File inlineScriptFolder;
    private final File assetsFolder;
    private final File resFolder;
    private final FilePersistedJson uiJson;

    /**
     * Writes getData() to app.easy; null until loading or creation finishes, which is why nextId
     * and nodeModified check it.
     */
    private Persister appPersister;
    /**
     * Notified on each modification; being a set, a listener added twice is called once, and calls
     * come in no defined order.
     */
    private final Set<EasyAppListener> listeners = new HashSet<>();
    private AppViewer appViewer;
    /**
     * Next node id to hand out; loadApp recomputes it from the JSON so it stays above every
     * existing _id_.
     */
    private int nextId = 1;

    /**
     * Opens an existing project at the given folder; the app name is the folder's last path
     * element.
     */
    public EasyApp(AppViewer av, File targetAppFolder)
        throws IOException {
        appViewer = av;
        appFolder = targetAppFolder;
        appName = appFolder.getName();
        appTreeFolder = new File(appFolder, "tree");
        systemFolder = new File(appFolder, ".system");
        specialFolder = new File(appFolder, "special");
        inlineScriptFolder = new File(systemFolder, "inline");
        assetsFolder = new File(appFolder, "assets");
        resFolder = new File(appFolder, "res");
        appEasyFile = new File(appTreeFolder, "app.easy");
        uiStateFile = new File(systemFolder, "ui.json");
        uiJson = new FilePersistedJson(uiStateFile);

        // A missing app.easy is only reported to Stats here; loading is still attempted.
        if (!appEasyFile.isFile()) {
            Stats.logEvent("easyAppEasyMissing");
        }
        loadApp();
    }

    /**
     * Resolves the folder from the app name, then loads the project if app.easy exists and
     * otherwise builds a new one from spec.
     */
    public EasyApp(AppViewer av, String appName, NewAppSpec spec)
        throws IOException {
        appViewer = av;
        this.appName = appName;
        appFolder = Apps.getAppFolder(appName);
        appTreeFolder = new File(appFolder, "tree");
        systemFolder = new File(appFolder, ".system");
        specialFolder = new File(appFolder, "special");
        inlineScriptFolder = new File(systemFolder, "inline");
        assetsFolder = new File(appFolder, "assets");
        resFolder = new File(appFolder, "res");
        appEasyFile = new File(appTreeFolder, "app.easy");
        uiStateFile = new File(systemFolder, "ui.json");
        uiJson = new FilePersistedJson(uiStateFile);

        if (appEasyFile.isFile()) {
            loadApp();
        } else {
            newApp(spec);
        }
    }

    @Override
    public File getAppFolder() {
        return appFolder;
    }

    public File getAssetsFolder() {
        return assetsFolder;
    }

    @Override
    public File getResFolder() {
        return resFolder;
    }

    /**
     * Returns a path only; the file may not exist, which hasKeystore checks.
     */
    public File getKeystoreFile() {
        return new File(specialFolder, "keystore.bks");
    }

    @Override
    public boolean hasKeystore() {
        File ksf = getKeystoreFile();
        return ksf.isFile();
    }

    @Override
    public boolean hasKeystorePassword() {
        // The password is looked up by app context and keystore file, and any non-null result
        // counts as present.
        return KeystorePassword.getPassword(AppBuilder.getAppContext(),
            getKeystoreFile()) != null;
    }

    /**
     * Lets every CommonNode in the tree add the names it defines for the resource group.
     */
    private void collectResourcesFromNodes(String group,
        Collection<String> resNames) {
        final ArrayList<CommonNode> nodes = new ArrayList<>();
        app.collectNodesOfType(CommonNode.class, nodes);
        for (CommonNode node : nodes) {
            node.getResourceNames(group, resNames);
        }
    }

    /**
     * Adds each entry's name up to its first dot, so "ic_launcher.9.png" and "ic_launcher.png"
     * both add "ic_launcher"; a folder that is missing or cannot be listed adds nothing.
     */
    private void collectResourcesFromFolder(File folder,
        Collection<String> resNames) {
        if (!folder.isDirectory()) {
            return;
        }
        String[] names = folder.list();
        if (names == null) {
            return;
        }
        for (String name: names) {
            String[] parts = name.split("\\."); // remove file extension
            String firstPart = parts[0];
            resNames.add(firstPart);
        }
    }

    /**
     * Scans res for folders named exactly group or group plus a qualifier. For "drawable" that
     * means drawable and drawable-hdpi but not drawables, and their file names are collected.
     */
    protected void collectResourcesFromFiles(String group,
        Collection<String> resNames) {
        File resFolder = getResFolder();
        if (!resFolder.isDirectory()) {
            return;
        }
        String[] resFolderFileNames = resFolder.list();
        if (resFolderFileNames == null) {
            return;
        }
        for (String resFolderFileName : resFolderFileNames) {
            if (resFolderFileName.equals(group) ||
                resFolderFileName.startsWith(group + "-")) {
                File f = new File(resFolder, resFolderFileName);
                collectResourcesFromFolder(f, resNames);
            }
        }
    }

    @Override
    public void collectResources(String group, Collection<String> resNames) {
        collectResourcesFromNodes(group, resNames);

        File resFolder = getResFolder();
        if (!resFolder.isDirectory()) {
            return;
        }
        String[] resFolderFileNames = resFolder.list();
        if (resFolderFileNames == null) {
            return;
        }
        for (String resFolderFileName : resFolderFileNames) {
            if (resFolderFileName.equals(group) ||
                resFolderFileName.startsWith(group + "-")) {
                File f = new File(resFolder, resFolderFileName);
                collectResourcesFromFolder(f, resNames);
            }
        }
    }

    @Override
    public void getResourceFiles(String group, String name, Collection<File> files) {
        File resFolder = getResFolder();
        if (!resFolder.isDirectory()) {
            return;
        }
        String[] resFolderFileNames = resFolder.list();
        if (resFolderFileNames == null) {
            return;
        }
        for (String resFolderFileName : resFolderFileNames) {
            if (resFolderFileName.equals(group) ||
                resFolderFileName.startsWith(group + "-")) {
                File f = new File(resFolder, resFolderFileName);
                getResourceFilesFromFolder(f, name, files);
            }
        }
    }

    private void getResourceFilesFromFolder(File folder, String name,
        Collection<File> files)
    {
        if (!folder.isDirectory()) {
            return;
        }
        File[] resourceFiles = folder.listFiles();
        if (resourceFiles == null) {
            return;
        }
        for (File resourceFile : resourceFiles) {
            String[] parts = resourceFile.getName().split("\\."); // remove file extension
            String firstPart = parts[0];
            if (name.equals(firstPart)) {
                files.add(resourceFile);
            }
        }
    }

    /**
     * Looks at every element with the given tag anywhere under the root, not only direct children,
     * and matches its name attribute exactly.
     */
    public boolean hasResourceInDoc(Document doc, String tagName, String name)
    {
        Element element = doc.getDocumentElement();
        NodeList nodes = element.getElementsByTagName(tagName);
        int len = nodes.getLength();
        for (int i = 0; i < len; i++) {
            Element itemElem = (Element)nodes.item(i);
            if (name.equals(itemElem.getAttribute("name"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Parses each file in res/values as XML and stops at the first one that defines the resource;
     * qualified folders such as values-night are not searched.
     */
    public boolean hasResourceInValues(String tagName, String resName) {
        File valuesFolder = new File(resFolder, "values");
        if (!valuesFolder.exists()) {
            return false;
        }

        File[] files = valuesFolder.listFiles();
        if (files == null) {
            return false;
        }

        for (File xmlFile : files) {
            Document doc = XmlUtils.loadXml(xmlFile);
            if (hasResourceInDoc(doc, tagName, resName)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean haveResource(String ref) {
        if (ref.startsWith("@")) {
            ref = ref.substring(1);
        }

        // Anything in the android namespace is assumed to exist without a check.
        if (ref.startsWith("android:")) {
            return true;
        }

        String refPart;
        if (ref.startsWith("app:")) {
            refPart = ref.substring(4);
        } else {
            refPart = ref;
        }

        String[] parts = refPart.split("/");
        // Anything but exactly one slash, such as "drawable" or "a/b/c", is not a valid reference.
        if (parts.length != 2) {
            return false;
        }
        String type = parts[0];
        String name = parts[1];

        // haveId accepts every name, so id references always count as present.
        if (type.equals("id")) {
            return haveId(name);
        }

        Class inappResClass = typeToResource.get(type);
        if (inappResClass != null) {
            AppBase app = getApp();
            // Only an App root can report features; other AppBase roots fall through to the file
            // checks.
            if (app instanceof App
                && ((App)app).hasFeature(name, inappResClass))
            {
                return true;
            }
        }

        // Only the unqualified type folder is checked, so res/drawable is searched and
        // res/drawable-hdpi is not.
        File typeFolder = new File(resFolder, type);
        if (typeFolder.exists()) {
            File xmlFile = new File(typeFolder, name + ".xml");
            if (xmlFile.exists()) {
                return true;
            }

            if (type.equals("drawable")) {
                File pngFile = new File(typeFolder, name + ".png");
                if (pngFile.isFile()) {
                    return true;
                }

                File jpgFile = new File(typeFolder, name + ".jpg");
                if (jpgFile.isFile()) {
                    return true;
                }
            }
        }

        if (valuesResTypes.contains(type)) {
            return hasResourceInValues(type, name);
        }

        return false;
    }

    @Override
    public File getSpecialFolder() {
        return specialFolder;
    }
    public File getSystemFolder() {
        return systemFolder;
    }
    @Override
    public File getInlineScriptFolder() {
        return inlineScriptFolder;
    }
    public File getUiStateFile() {
        return uiStateFile;
    }
    public AppBase getApp() {
        return app;
    }
    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return app.getPackageName();
    }

    @Override
    public AppViewer getAppViewer() {
        return appViewer;
    }

    @Override
    public CommonNode getRoot() {
        return app;
    }
    /**
     * Creates the folder skeleton and builds the root from spec or an empty App. It then forces a
     * first save, even though nothing was edited.
     */
    public void newApp(NewAppSpec spec) throws IOException {
        appFolder.mkdirs();
        systemFolder.mkdirs();
        inlineScriptFolder.mkdirs();
        assetsFolder.mkdirs();
        resFolder.mkdirs();
        if (spec != null)
        {
            app = spec.createApp(this);
        }
        else
        {
            app = new App();
            app.init(null);
        }
        appPersister = new Persister()
            .setSource(this)
            .setSink(new FileSink(appEasyFile));
        // save the new app
        appPersister.setModified();
        appPersister.ensureSaved();
    }

    public void ensureSaved() throws IOException {
        appPersister.ensureSaved();
    }

    /**
     * Walks every nested value and tracks the highest _id_ seen in any containing object. Ids 3
     * and 7 give nextId 8, and a tree without ids gives 1.
     */
    private void calculateNextId(JSONObject appJson) {
        nextId = 1;
        JSONUtils.visitObjects(appJson, new JSONUtils.ObjectVisitor() {
            @Override
            public void visitObject(Object container, Object key, Object object) {
                if (container instanceof JSONObject) {
                    JSONObject jc = (JSONObject)container;
                    int id = jc.optInt("_id_", 0);
                    if (id >= nextId) {
                        nextId = id + 1;
                    }
                }
            }
        });
    }

    /**
     * Parses app.easy, recomputes nextId, builds the node tree and upgrades nodes saved by an
     * older builder version; a JSON error becomes an Error, not an IOException.
     */
    public void loadApp()
        throws IOException
    {
        try {
            long start = System.currentTimeMillis();
            FileSource s = new FileSource(appEasyFile);
            byte[] data = s.getData();
            JSONObject j = new JSONObject(new String(data));
            long end = System.currentTimeMillis();
            long elapsed = end - start;
            // The logged time covers only reading and parsing the file.
            Log.i("EasyApp", "elapsed=" + elapsed);

            calculateNextId(j);
            // The stored next-id key is dropped before nodes are built; nextId comes from the _id_
            // values scanned just above.
            j.remove(KEY_NEXT_ID);

            // Static counters are reset so they reflect this load only.
            AppObject.totalIMF = 0;
            CommonNode.countCreate = 0;
            CommonNode.countFromJSON = 0;
            app = (AppBase)CommonNode.fromJSON(j, this);
            final int oldVer = app.getAbVer();
            // When the saved version is below the running builder's, every node gets
            // updateFromOldVersion with the saved version.
            if (oldVer < AppBuilder.getVersion()) {
                app.visitRecursive(new NodeVisitor() {
                    @Override
                    public boolean visit(CommonNode node) {
                        node.updateFromOldVersion(oldVer);
                        return false;
                    }
                });
            }

            appPersister = new Persister().setSource(this).setSink(new FileSink(appEasyFile));
            // Re-serializing and comparing bytes detects any change made by the upgrade or by
            // formatting differences, and marks the file for rewriting if the bytes differ.
            if (!Arrays.equals(data, getData())) {
                appPersister.setModified();
            }
        } catch (JSONException je) {
            throw new Error(je);
        }
    }

    /**
     * Serializes the tree with the current builder version stamped under _abVer, indented by 4.
     * The bytes use the platform default charset, the same one loadApp decodes with.
     */
    @Override
    public byte[] getData()
    {
        try
        {
            JSONObject j = app.toJSON();
            j.put(EasyApp.KEY_ABVER, AppBuilder.getVersion());

            return j.toString(4).getBytes();
        }
        catch (JSONException je)
        {
            throw new Error(je);
        }
    }

    public <T> void collectNodesOfType(Class<T> clazz, Set<T> result) {
        app.collectNodesOfType(clazz, result);
    }

    /**
     * Returns the current id and advances the counter, marking the project modified so the new
     * counter state gets saved; ids handed out while loading, before the persister exists, do not
     * mark it.
     */
    @Override
    public int nextId() {
        int id = nextId;
        nextId++;
        if (appPersister != null) {
            appPersister.setModified();
        }
        return id;
    }

    /**
     * The owner id is the project folder's name.
     */
    @Override
    public String getOwnerId() {
        return appFolder.getName();
    }

    /**
     * Receives the node and optional data of each modification reported through nodeModified.
     */
    public interface EasyAppListener {
        void onAppModified(int modType, CommonNode node, Object[] data);
    }

    @Override
    public void nodeChanged(CommonNode node) {
        nodeModified(MOD_GENERAL, node, null);
    }

    public static final int MOD_GENERAL = 1;

    /**
     * Marks the project dirty before notifying listeners, so a listener that calls ensureSaved
     * writes the change.
     */
    public void nodeModified(int modType, CommonNode node, Object[] data) {
        if (appPersister != null) {
            appPersister.setModified();
        }
        for (EasyAppListener listener : listeners) {
            listener.onAppModified(MOD_GENERAL, node, data);
        }
    }

    /**
     * UI state is kept separately in .system/ui.json, outside the app tree and its persister.
     */
    public EasyJson getUiState() {
        return uiJson.json;
    }

    public CommonNode findNodeById(int id) {
        return app.findNodeById(id);
    }

    public void addListener(EasyAppListener listener) {
        listeners.add(listener);
    }

    public void removeListener(EasyAppListener listener) {
        listeners.remove(listener);
    }

    public boolean haveId(String name) {
        return true;
    }

    /**
     * Turns a file path into a resource file name: "img.png" becomes "_img_png.png", with dots
     * replaced by underscores and the part after the first dot used as the extension. A path
     * without a dot fails on the index.
     */
    public static String convertFilePathToResFileName(String path) {
        String newPath = path.replace('.', '_');
        String[] nameParts = path.split("\\.");
        path = "_" + newPath + "." + nameParts[1];
        return path;
    }

    public static File getResourceFile(String appName, String resName, String config) {
        File appFolder = Apps.getAppFolder(appName);
        File resFolder = new File(appFolder, "res");

        if (resName.startsWith("@")) {
            resName = resName.substring(1);
        }

        String[] parts = resName.split("/");
        String type = parts[0];
        String id = parts[1];
        String folderName;
        if (config != null) {
            folderName = type + "-" + config;
        } else {
            folderName = type;
        }
        File folder = new File(resFolder, folderName);
        if (!folder.isDirectory()) {
            return null;
        }
        File[] resourceFiles = folder.listFiles();
        String idPlusDot = id + ".";
        if (resourceFiles == null) {
            return null;
        }
        for (File resFile : resourceFiles) {
            if (resFile.getName().startsWith(idPlusDot)) {
                return resFile;
            }
        }
        return null;
    }

    /**
     * Returns an empty object when info.json is missing, unreadable or not valid JSON, so callers
     * never get null.
     */
    public static JSONObject readInfoJson(String appName) {
        File appFolder = Apps.getAppFolder(appName);
        File infoFile = new File(appFolder, ".system/info.json");
        if (infoFile.isFile()) {
            try {
                String dataStr = IOUtils.readFileToString(infoFile.toString());
                return new JSONObject(dataStr);
            } catch (IOException|JSONException e) {
                return new JSONObject();
            }
        }
        return new JSONObject();
    }

    /**
     * Keeps a stored id only if it has 14 characters and everything after its first character
     * parses as a non-negative long; otherwise a new id is written back. A missing id reads as an
     * empty string, whose substring throws, which leaves number at -1 and forces a new id.
     */
    public static String getAppId(String appName) {
        JSONObject info = readInfoJson(appName);

        String appId = info.optString("appId");
        long number = -1;
        try {
            number = Long.parseLong(appId.substring(1));
        } catch (Throwable t) {
            // do nothing
        }
        Log.i("EasyApp", "appId=" + appId + ", len=" + appId.length()
            + ", number=" + number);
        if (appId == null || appId.length() != 14 || number < 0) {
            appId = "A" + System.currentTimeMillis(); // appId has a fixed length of 14 characters.
            try {
                info.put("appId", appId);
            }
            catch (JSONException e) { }

            saveInfoJson(appName, info);
        }

        return appId;
    }

    /**
     * Write failures are only logged, so getAppId may return an id that was not persisted.
     */
    public static void saveInfoJson(String appName, JSONObject info) {
        File appFolder = Apps.getAppFolder(appName);
        File infoFile = new File(appFolder, ".system/info.json");
        try {
            IOUtils.writeStringToFile(infoFile, info.toString(4));
        } catch (IOException|JSONException e) {
            Log.e("EasyApp", "error saving info.json", e);
        }
    }

    public boolean hasGoogleServicesJson() {
        File gsFile = FirebaseManager.getGoogleServicesFile(appFolder);
        return gsFile.isFile();
    }

    /**
     * Returns false when there is no services file or when any client entry lists packageName.
     * Returns true when no entry matches, and also when the file cannot be read or parsed.
     */
    public boolean isInvalidPackageNameForGoogleServicesJson(String packageName)
    {
        File gsFile = FirebaseManager.getGoogleServicesFile(appFolder);
        if (!gsFile.isFile()) {
            return false;
        }

        try {
            JSONObject root = new JSONObject(
                IOUtils.readFileToString(gsFile.toString()));
            JSONArray client = root.getJSONArray("client");

            int len = client.length();
            for (int i = 0; i < len; i++) {
                JSONObject clientObject = client.getJSONObject(i);

                // Entries lacking client_info or android_client_info are skipped rather than
                // treated as errors.
                if (!clientObject.has("client_info")) {
                    continue;
                }
                JSONObject clientInfo
                    = clientObject.getJSONObject("client_info");

                if (!clientInfo.has("android_client_info")) {
                    continue;
                }
                JSONObject androidClientInfo
                    = clientInfo.getJSONObject("android_client_info");

                String currentOnePackageName =
                    androidClientInfo.getString("package_name");
                if (packageName.equals(currentOnePackageName)) {
                    return false;
                }
            }
        } catch (JSONException e) {
            // do nothing, just return true
        } catch (IOException ioe) {
            Log.e("EasyApp", "error", ioe);
        }
        return true;
    }
}
