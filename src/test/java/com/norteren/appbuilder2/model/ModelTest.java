/*
 * Tests the app model: a new EasyApp saved and loaded back, an older saved app migrated,
 * package-name validation, and the mapping between type names and classes in MetaData. newApp
 * creates an app through the EasyApp constructor and returns its tree/app.easy file. read and
 * write let a test edit that JSON before the model reads it again.
 */
package com.norteren.appbuilder2.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.norteren.appbuilder2.AppBuilder;
import com.norteren.appbuilder2.Apps;
import com.norteren.appbuilder2.abgen.MetaData;
import com.norteren.appbuilder2.app_types.App;
import com.norteren.appbuilder2.app_types.CommonNode;
import com.norteren.appbuilder2.app_types.app.Packaging;
import com.norteren.appbuilder2.easyapp.AppInfo;
import com.norteren.appbuilder2.easyapp.AppSpec;
import com.norteren.appbuilder2.easyapp.EasyApp;
import com.norteren.appbuilder2.ui.app.Validator;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class ModelTest {

    private static File newApp(String name, String packageName) throws Exception {
        AppSpec spec = new AppSpec();
        spec.label = name;
        spec.pn = packageName;
        // The icon is a few fixed bytes; no test here looks at its content.
        spec.icon = new byte[] {(byte) 0x89, 'P', 'N', 'G'};
        // Constructing EasyApp with a spec creates the app and saves it under the app's folder;
        // the object itself is not kept.
        new EasyApp(null, name, spec);
        return new File(Apps.getAppFolder(name), "tree/app.easy");
    }

    private static JSONObject read(File file) throws Exception {
        return new JSONObject(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
    }

    private static void write(File file, JSONObject json) throws Exception {
        // The JSON is written with an indent of 4.
        Files.write(file.toPath(), json.toString(4).getBytes("UTF-8"));
    }

    @Test
    public void aNewAppIsSavedToItsTreeAndLoadsBackTheSame() throws Exception {
        File appEasy = newApp("Alpha", "com.example.alpha");
        byte[] saved = Files.readAllBytes(appEasy.toPath());

        EasyApp loaded = new EasyApp(null, Apps.getAppFolder("Alpha"));
        assertTrue(loaded.getRoot() instanceof App);
        assertEquals("com.example.alpha", loaded.getPackageName());
        // The bytes loaded back must be identical to what was saved, so a save and load round trip
        // changes nothing.
        assertArrayEquals(saved, loaded.getData());
    }

    @Test
    public void anAppOfAnOlderVersionIsBroughtUpToDate() throws Exception {
        File appEasy = newApp("Old", "com.example.old");
        JSONObject json = read(appEasy);
        // Setting this stored version makes AppInfo report needUpdate, as asserted below.
        json.put("_abVer", 218);
        // The root's first feature gets an Intent.Filter whose action is an inline String field;
        // migration is expected to turn it into an Intent.Filter.Action element with a name field.
        JSONObject activity = json.getJSONObject("features").getJSONArray("list_").getJSONObject(0);
        JSONObject filter = new JSONObject()
                .put("_type", "Intent.Filter").put("_id_", 900)
                .put("action", new JSONObject().put("_type", "String").put("value_", "android.intent.action.VIEW"));
        activity.getJSONObject("features").getJSONArray("list_").put(filter);
        write(appEasy, json);

        AppInfo before = AppInfo.get("Old");
        assertTrue(before.needUpdate);
        // applyMigrations rewrites app.easy; afterwards the stored version equals
        // AppBuilder.getVersion() and needUpdate is false.
        before.migrationManager.applyMigrations("Old");

        JSONObject after = read(appEasy);
        assertEquals(AppBuilder.getVersion(), after.getInt("_abVer"));
        // The test expects the migrated filter at index 0 of the first feature's features list.
        JSONObject migrated = after.getJSONObject("features").getJSONArray("list_").getJSONObject(0)
                .getJSONObject("features").getJSONArray("list_").getJSONObject(0);
        assertFalse(migrated.has("action"));
        JSONObject element = migrated.getJSONObject("elements").getJSONArray("list_").getJSONObject(0);
        assertEquals("Intent.Filter.Action", element.getString("_type"));
        assertEquals("android.intent.action.VIEW", element.getJSONObject("name").getString("value_"));
        assertFalse(AppInfo.get("Old").needUpdate);
    }

    @Test
    public void validationMarksABadPackageName() throws Exception {
        File appEasy = newApp("Bad", "com.example.bad");
        JSONObject json = read(appEasy);
        // The package name is changed to one with a segment starting with a digit, which the
        // validator must mark.
        json.getJSONObject("packaging").getJSONObject("packageName").put("value_", "com.example.2bad");
        write(appEasy, json);
        App app = (App) new EasyApp(null, Apps.getAppFolder("Bad")).getRoot();

        // checkApp reports through the callback; the latch waits at most 10 seconds, and a timeout
        // makes await return false, which fails the test.
        CountDownLatch done = new CountDownLatch(1);
        AtomicBoolean valid = new AtomicBoolean();
        new Validator(app).checkApp(new Validator.CheckResultReceiver() {
            public void onAppIsValid() {
                valid.set(true);
                done.countDown();
            }

            public void onAppIsInvalid() {
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertFalse(valid.get());
        // The reason for the failure is kept on the packageName field node, not only in the
        // callback.
        CommonNode packageName = app.getPackaging().getFieldValue("packageName");
        assertTrue(packageName.isInvalid());
        assertEquals("Invalid package name", packageName.getWhyInvalid());
    }

    @Test
    public void typeNamesAndClassesMapToEachOtherThroughMeta() {
        MetaData meta = AppBuilder.getMetaData();
        // toType and toClass must be inverses for App.Packaging, and the list of all types must
        // include the type the migration produces.
        assertEquals("App.Packaging", meta.toType(Packaging.class));
        assertSame(Packaging.class, meta.toClass("App.Packaging"));
        assertTrue(meta.allTypes().contains("Intent.Filter.Action"));
    }
}
