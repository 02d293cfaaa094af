package com.norteren.appbuilder2.build;

import static com.norteren.appbuilder2.build.BuildFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.android.apksig.ApkVerifier;

import com.norteren.appbuilder2.ui.RunActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import standin.BuildServer;

@RunWith(RobolectricTestRunner.class)
public class BuildTest {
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
        File apk = new File(appFolder("Demo"), ".system/debug.apk");
        ApkVerifier.Result verified = new ApkVerifier.Builder(apk).build().verify();
        assertTrue(verified.getErrors().toString(), verified.isVerified());
        assertTrue(verified.isVerifiedUsingV2Scheme());
        assertEquals(1, server.totalBuilds());

        pressOk(run, "informDebug");
        waitFor(() -> !sessions().isEmpty());
        assertEquals(PN, sessions().get(0).getAppPackageName());
        systemInstalls(sessions().get(0));

        Intent quickStart = shadowOf(run).getNextStartedActivity();
        assertEquals(PN + ".quick.start", quickStart.getAction());
        assertEquals(PN, quickStart.getPackage());
        assertEquals("Starting Demo", status(run));
    }
}
