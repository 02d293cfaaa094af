/*
 * Robolectric tests of building an app through BuildService against a fresh BuildServer for each
 * test. They cover a debug build that is signed, installed and started, and a repeat build that is
 * either skipped or rebuilt from cached entries. They also cover builds refused for an invalid app
 * or a missing subscription, a canceled build and a build the server rejects. Each test makes an
 * app, drives the Build or Run screen, and checks the Run screen's status text, the files under
 * the app folder and the server's build count.
 */
package com.norteren.appbuilder2.build;

import static com.norteren.appbuilder2.build.BuildFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.android.apksig.ApkVerifier;

import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.easyapp.AppSpec;
import com.norteren.appbuilder2.easyapp.EasyApp;
import com.norteren.appbuilder2.ui.RunActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import standin.BuildServer;

@RunWith(RobolectricTestRunner.class)
public class BuildTest {
    /**
     * Started before and stopped after each test, so every test begins with a build count of zero.
     */
    private BuildServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void debugBuildOfANewAppIsSignedInstalledAndStarted() throws Exception {
        newApp("Demo");
        RunActivity run = start(openBuildScreen("Demo"));
        assertTrue(runBuildService(run));
        assertEquals("APK file is ready", status(run));
        // The debug build writes its APK to .system/debug.apk in the app folder; the verifier
        // checks that the signature holds and that the v2 scheme was used.
        File apk = new File(appFolder("Demo"), ".system/debug.apk");
        ApkVerifier.Result verified = new ApkVerifier.Builder(apk).build().verify();
        assertTrue(verified.getErrors().toString(), verified.isVerified());
        assertTrue(verified.isVerifiedUsingV2Scheme());
        assertEquals(1, server.totalBuilds());

        // Order matters: OK on the informDebug dialog leads to the install commit that
        // systemInstalls completes, and only after that is the app started through PN +
        // ".quick.start".
        pressOk(run, "informDebug");
        systemInstalls(PN);

        Intent quickStart = shadowOf(run).getNextStartedActivity();
        assertEquals(PN + ".quick.start", quickStart.getAction());
        assertEquals(PN, quickStart.getPackage());
        assertEquals("Starting Demo", status(run));
    }

    @Test
    public void aSecondBuildWithNoChangeDoesNotCallTheServer() throws Exception {
        newApp("Demo");
        runBuildService(start(openBuildScreen("Demo")));
        File apk = new File(appFolder("Demo"), ".system/debug.apk");
        // The modification time is kept to prove the unchanged second build leaves the file alone.
        long built = apk.lastModified();

        // As this test expects, Run from the menu finds the APK up to date and calls no server,
        // while Start on the Build screen below builds again.
        RunActivity again = runFromMenu("Demo");
        assertTrue(runBuildService(again));
        assertEquals("The APK file is up to date", status(again));
        assertEquals(1, server.totalBuilds());
        assertEquals(built, apk.lastModified());

        // a rebuild sends the cache list; what the server leaves out comes back from the cache
        assertTrue(runBuildService(start(openBuildScreen("Demo"))));
        assertEquals(2, server.totalBuilds());
        // entriesLeftOut counts APK entries the server did not send back; the zip check shows the
        // final APK still holds resources.arsc and AndroidManifest.xml.
        assertTrue(server.entriesLeftOut() > 0);
        assertTrue(new ApkVerifier.Builder(apk).build().verify().isVerified());
        try (java.util.zip.ZipFile zip = new java.util.zip.ZipFile(apk)) {
            assertTrue(zip.getEntry("resources.arsc") != null && zip.getEntry("AndroidManifest.xml") != null);
        }
    }

    @Test
    public void anAppWithAnInvalidNodeIsRefusedBeforeBuilding() throws Exception {
        AppSpec spec = new AppSpec();
        spec.label = "Demo";
        spec.pn = "not a package name";
        // Made straight from an AppSpec rather than newApp, so the package name can be one that
        // fails validation.
        new EasyApp(null, "Demo", spec);
        RunActivity run = start(openBuildScreen("Demo"));
        // False, because the Run screen showed the invalid status and never started the service; a
        // count of zero confirms nothing reached the server.
        assertFalse(runBuildService(run));
        assertEquals("The app has invalid nodes.\nSee the app tree.", status(run));
        assertEquals(0, server.totalBuilds());
    }

    @Test
    public void releaseBuildsAndJavaAreRefusedWithoutSubscription() throws Exception {
        newApp("Demo");
        Activity buildScreen = openBuildScreen("Demo");
        assertFalse(buildScreen.findViewById(R.id.rbRelease).isEnabled());
        assertFalse(buildScreen.findViewById(R.id.rbBundle).isEnabled());
        assertEquals("No subscription, so only debug builds allowed", text(buildScreen, R.id.whyNoRelease));

        // Calls RunActivity.run directly because the release option can't be picked on the screen;
        // the test expects this call to ask for a release.
        RunActivity.run(buildScreen, "Demo", true, true, false);
        RunActivity release = open(shadowOf(buildScreen).getNextStartedActivity());
        assertTrue(runBuildService(release));
        assertEquals("Need subscription to build a release", status(release));

        // A Java source under src/<package>/ is enough to make even a debug build need a
        // subscription.
        File java = new File(appFolder("Demo"), "src/" + PN + "/Main.java");
        java.getParentFile().mkdirs();
        Files.write(java.toPath(), "class Main {}".getBytes());
        RunActivity debug = runFromMenu("Demo");
        assertTrue(runBuildService(debug));
        assertEquals("Need subscription to build an app with java or external libraries.", status(debug));
        // Both refusals happen in the program before any request, so the server builds nothing.
        assertEquals(0, server.totalBuilds());
    }

    @Test
    public void cancellingStopsABuild() throws Exception {
        newApp("Demo");
        RunActivity run = runFromMenu("Demo");
        // Started by hand rather than through runBuildService, so the test can press cancel while
        // the status still reads Building.
        Robolectric.buildService(BuildService.class, waitForServiceStart()).create().startCommand(0, 1);
        waitFor(() -> status(run).equals("Building"));
        run.findViewById(R.id.cancel).performClick();
        waitFor(() -> BuildService.getCurrentAppName() == null);
        assertEquals("Build canceled", status(run));
        // Reading BuildStatus "build" back checks that the cancel is stored as an error, not only
        // shown on screen.
        assertEquals(BuildStatus.STATUS_ERROR, new BuildStatus(run, "build").getStatus());
        assertFalse(new File(appFolder("Demo"), ".system/debug.apk").exists());
        String log = new String(Files.readAllBytes(new File(appFolder("Demo"), ".system/build.log.txt").toPath()));
        // The log must end with the cancel message, and the message is part of the assertion's
        // failure text.
        assertTrue(log, log.endsWith("Build canceled\n"));
    }

    @Test
    public void theServerRefusingABuildShowsItsError() throws Exception {
        newApp("Demo");
        File strings = new File(appFolder("Demo"), "res/values/more.xml");
        strings.getParentFile().mkdirs();
        // The string points at a resource that does not exist, so the server rejects the build:
        // one build is counted but no APK is written.
        Files.write(strings.toPath(), "<resources><string name=\"x\">@string/missing</string></resources>".getBytes());
        RunActivity run = runFromMenu("Demo");
        assertTrue(runBuildService(run));
        assertEquals("Build failed.", status(run));
        assertTrue(text(run, R.id.stderr), text(run, R.id.stderr).contains("No resource found that matches the given name (at 'x' with value '@string/missing')"));
        assertFalse(new File(appFolder("Demo"), ".system/debug.apk").exists());
        assertEquals(1, server.totalBuilds());
    }

    @Test
    public void anIntentFilterActionLeftAtItsDefaultBuildsTheViewAction() throws Exception {
        newApp("Demo");
        File appEasy = new File(appFolder("Demo"), "tree/app.easy");
        JSONObject json = new JSONObject(new String(Files.readAllBytes(appEasy.toPath()), "UTF-8"));
        // Builds an Intent.Filter holding one Intent.Filter.Action with no fields set, and appends
        // it to the first feature's list by editing the saved tree file directly.
        JSONObject filter = new JSONObject().put("_type", "Intent.Filter").put("elements",
                new JSONObject().put("_type", "List").put("list_",
                        new JSONArray().put(new JSONObject().put("_type", "Intent.Filter.Action"))));
        json.getJSONObject("features").getJSONArray("list_").getJSONObject(0)
                .getJSONObject("features").getJSONArray("list_").put(filter);
        Files.write(appEasy.toPath(), json.toString(4).getBytes("UTF-8"));

        assertTrue(runBuildService(runFromMenu("Demo")));
        String manifest = new String(Files.readAllBytes(
                new File(appFolder("Demo"), ".system/gen/AndroidManifest.xml").toPath()), "UTF-8");
        // The action left at its default must come out as VIEW, and DEFAULT must appear nowhere in
        // the generated manifest.
        assertTrue(manifest, manifest.contains("<action android:name=\"android.intent.action.VIEW\""));
        assertFalse(manifest, manifest.contains("android.intent.action.DEFAULT"));
    }
}
