/*
 * Rewrites an app's JSON tree so that AppFile nodes no longer point at files in .system/files.
 * enumerateAppFileNodes records each AppFile with a copy of its visitor stack, grouped by file
 * name. convertAppFileNodes picks a conversion from the type and field of the entry below the
 * stack top, moves or copies the file into res or assets, and writes a reference node into that
 * entry's object and field. compactAppFeatures then drops NULL slots from the features list, the
 * tree is saved, and leftover files other than thumb files are deleted.
 */
package com.norteren.appbuilder2.easyapp.migration;

import com.norteren.fireman.IOUtils;
import com.norteren.appbuilder2.app_types.StringValue;
import com.norteren.appbuilder2.app_types.URL;
import com.norteren.appbuilder2.easyapp.AppInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppFileToDrawableResourceMigration extends Migration {

    private static final String DESCRIPTION = "Some node types, like <b>Image</b> and <b>XmlDrawable</b>," +
            " use 'hidden' files that the user cannot handle directly." +
            " These files are being moved into <b>drawable</b> or <b>mipmap</b> directory in Resources" +
            " (so they become Android resources), or into <b>assets</b>, and the nodes are being replaced" +
            " by <b>DrawableReference</b> or <b>MipmapReference</b> or <b>URL</b> nodes." +
            " This change may cause some <b>DrawableResource</b> nodes to be removed from the app tree," +
            " because the drawable resources they define would now be defined by the files in the" +
            " <b>drawable</b> directory.";

    /**
     * One use of an AppFile: the node, its file name and a snapshot of the visitor stack. The
     * snapshot is kept because the conversions edit ancestors after the walk has ended.
     */
    private class AFI {
        Stack<StackEntry> parents;
        JSONObject appFile;
        String fileName, resName;
        File getFile() {
            return new File(appInfo.appFolder, ".system/files/" + fileName);
        }
    }
    /**
     * Keyed by file name; a list longer than one means several nodes share the file, so each of
     * them gets a copy instead of a move.
     */
    private Map<String, ArrayList<AFI>> fileMap= new HashMap<>();
    /**
     * File names used by AppFile nodes in "thumb" fields; these files stay in .system/files.
     */
    private Set<String> thumbFiles = new HashSet<>();

    @Override
    public String getDescription() {
        return DESCRIPTION;
    }

    private AppInfo appInfo;

    @Override
    public void apply(String appName) throws MigrationException {
        AppInfo appInfo = AppInfo.get(appName);
        // Kept in the field because getFile and the convert methods read appInfo.appFolder.
        this.appInfo = appInfo;

        JSONObject app;
        try {
            app = readApp(appInfo);
        } catch (IOException|JSONException e) {
            // A tree that cannot be read or parsed skips the migration without an error and leaves
            // the files in place.
            return;
        }
        enumerateAppFileNodes(app);
        convertAppFileNodes();
        compactAppFeatures(app);
        try {
            updateApp(appInfo, app);
        } catch (IOException e) {
            throw new MigrationException(e);
        }
        File f = new File(appInfo.appFolder, ".system/files");
        if (!f.isDirectory())
            return;
        File[] g = f.listFiles();
        // Anything still in .system/files, such as the originals of copied shared files, is
        // deleted here, except names listed in thumbFiles.
        if (g != null) for (File x: g) if (!thumbFiles.contains(x.getName())) x.delete();
        f.delete();
    }

    private void enumerateAppFileNodes(JSONObject app) {
        visitNodes(app, new NodeVisitor() {
            @Override
            public void visit(JSONObject node, Stack<StackEntry> stack) {
                if (isType(node, "AppFile")) {
                    // When the stack top's field is thumb, the node and its file stay unchanged;
                    // only the name is recorded, so that cleanup spares the file.
                    if ("thumb".equals(stack.peek().field)) {
                        thumbFiles.add(node.has("path") ? node.optString("path") : node.optString("path_"));
                        return;
                    }

                    String fileName;
                    // Prefer the "path" field, fall back to "path_"
                    if (node.has("path"))
                        fileName = node.optString("path");
                    else
                        fileName = node.optString("path_");
                    AFI afi = new AFI();
                    afi.fileName = fileName;
                    afi.appFile = node;
                    afi.parents = new Stack<StackEntry>();
                    afi.parents.addAll(stack);
                    ArrayList<AFI> afis = fileMap.get(fileName);
                    if (afis == null)
                        afis = new ArrayList<AFI>();
                    afis.add(afi);
                    fileMap.put(fileName, afis);
                }
            }
        });
    }

    private void convertAppFileNodes() throws MigrationException {
        for (String fileName: fileMap.keySet()) {
            ArrayList<AFI> afis = fileMap.get(fileName);
            for (AFI afi: afis) {
                StackEntry p0 = afi.parents.peek();
                // Needs at least two stack entries; each conversion writes into p.obj under
                // p.field, and singleUser decides whether the file is moved or copied.
                StackEntry p = afi.parents.get(afi.parents.size() - 2);
                String t = getType(p.obj);
                String f = p.field;
                boolean singleUser = afis.size() == 1;
                // Order matters here: a Drawer.Menu.Item parent wins even for .svg files, and .svg
                // wins over legacyIcon and DrawableResource.
                if ("Drawer.Menu.Item".equals(t)) {
                    convertDrawerMenuIcon(p, afi, singleUser);
                }
                else if (fileName.endsWith(".svg")) {
                    convertSvg(p, afi, singleUser);
                }
                else if ("legacyIcon".equals(f)) {
                    convertLegacyIcon(p.obj, afi, singleUser);
                }
                else if ("DrawableResource".equals(t)) {
                    // For a DrawableResource the third entry from the top is used, and its list_
                    // array holds the slot at its index that is set to NULL.
                    StackEntry d = afi.parents.get(afi.parents.size() - 3);
                    convertDrawableResource(p.obj, d, afi, singleUser);
                }
                else convertToDrawableReference(p, afi, singleUser);
            }
        }
    }

    private void convertLegacyIcon(JSONObject node, AFI afi, boolean singleUser) throws MigrationException {
        File file = afi.getFile();
        File orig = new File(appInfo.appFolder, "res/mipmap/_" + afi.fileName);
        moveOrCopy(file, orig, singleUser);
        try {
            JSONObject v = new JSONObject();
            v.put("_type", "String");
            v.put("value_", "@mipmap/_" + afi.fileName.split("\\.")[0]);
            JSONObject mr = new JSONObject();
            mr.put("_type", "MipmapReference");
            mr.put("ref", v);
            node.put("legacyIcon", mr);
        } catch (JSONException e) {
            throw new MigrationException(e);
        }
    }

    /**
     * True only when exactly one of base.jpg, base.png and base.xml is a key of fileMap. With
     * logo.png and logo.jpg both in use cnt is 2, which gives false; with only logo.gif cnt is 0,
     * which also gives false.
     */
    private boolean isNameUnique(String base) {
        int cnt = 0;
        if (fileMap.containsKey(base + ".jpg"))
            cnt++;
        if (fileMap.containsKey(base + ".png"))
            cnt++;
        if (fileMap.containsKey(base + ".xml"))
            cnt++;
        return cnt == 1;
    }

    /**
     * The file is renamed after the DrawableResource's name value plus the second dot-separated
     * part of the file name, so name bg with abc.png gives res/drawable/bg.png. The node's list
     * slot is set to NULL, and compactAppFeatures removes NULL slots only from the features list.
     */
    private void convertDrawableResource(JSONObject obj, StackEntry drawableStackEntry, AFI afi, boolean singleUser) throws MigrationException {
        File file = afi.getFile();
        String nm = StringValue.getValue(obj.optJSONObject("name"));
        String fileName = nm + "." + file.getName().split("\\.")[1];
        moveOrCopy(file, new File(appInfo.appFolder, "res/drawable/" + fileName), singleUser);
        try {
            JSONArray list = drawableStackEntry.obj.optJSONArray("list_");
            list.put(drawableStackEntry.index, JSONObject.NULL);
        } catch (JSONException e) {
            throw new MigrationException(e);
        }
    }

    private void convertToDrawableReference(StackEntry p, AFI afi, boolean singleUser) throws MigrationException {
        JSONObject o = new JSONObject();
        try {
            String[] parts = afi.fileName.split("\\.");
            String resName = "_" + parts[0];
            // A clash adds the extension: logo.png next to logo.jpg gives _logo_png, while a lone
            // logo.png gives _logo.
            if (!isNameUnique(parts[0]))
                resName += "_" + parts[1];
            o.put("_type", "DrawableReference");

            o.put("ref", StringValue.makeJsonValue("@drawable/" + resName));
            p.obj.put(p.field, o);
            File destFile = new File(appInfo.appFolder, "res/drawable/"
                    + resName + "." + parts[1]);
            moveOrCopy(afi.getFile(), destFile, singleUser);
        } catch (JSONException e) {
            throw new MigrationException(e);
        }
    }

    private void convertSvg(StackEntry p, AFI afi, boolean singleUser) throws MigrationException {
        JSONObject o = new JSONObject();
        try {
            String[] parts = afi.fileName.split("\\.");
            String resName = "_" + parts[0];
            o.put("_type", "ResourceReference");
            o.put("ref", StringValue.makeJsonValue("@raw/" + resName));
            p.obj.put(p.field, o);
            File destFile = new File(appInfo.appFolder, "res/raw/"
                    + resName + "." + parts[1]);
            moveOrCopy(afi.getFile(), destFile, singleUser);
        } catch (JSONException e) {
            throw new MigrationException(e);
        }
    }

    /**
     * Drawer menu icons stay plain files: foo.png is placed at assets/_files/foo.png, and the
     * field gets the URL value _files/foo.png.
     */
    private void convertDrawerMenuIcon(StackEntry p, AFI afi, boolean singleUser) throws MigrationException {
        JSONObject o = URL.makeJsonValue("_files/" + afi.fileName);
        try {
            p.obj.put(p.field, o);
            File destFile = new File(appInfo.appFolder, "assets/_files/" + afi.fileName);
            moveOrCopy(afi.getFile(), destFile, singleUser);
        } catch (JSONException e) {
            throw new MigrationException(e);
        }
    }

    private void compactAppFeatures(JSONObject app) {
        JSONObject feat = app.optJSONObject("features");
        if (feat == null)
            return;
        JSONArray list = feat.optJSONArray("list_");
        // Iterates from the end, so removing an element does not shift the indexes still to be
        // visited.
        for (int i = list.length() - 1; 0 <= i; --i)
            if (list.opt(i) == JSONObject.NULL)
                list.remove(i);
    }

    /**
     * The source folder itself is deleted at the end of apply, unless thumb files remain in it.
     */
    private void moveOrCopy(File source, File destination, boolean singleUser) throws MigrationException {
        // A file is moved only for its sole user. With several users each one gets a copy, so the
        // source survives for the next user and is removed later by apply.
        if (singleUser) {
            destination.getParentFile().mkdirs();
            source.renameTo(destination);
        }
        else {
            try {
                IOUtils.copyFile(source, destination);
            } catch (IOException e) {
                throw new MigrationException(e);
            }
        }
    }


}
