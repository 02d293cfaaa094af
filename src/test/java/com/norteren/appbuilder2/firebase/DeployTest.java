/*
 * Runs Firebase deployment flows end to end under Robolectric through the helpers static-imported
 * from FirebaseFlow. setUp builds a firebase folder whose firebase.json sends hosting to "public"
 * and functions to "functions", with one page, one stylesheet and one function, and tearDown calls
 * stop(). Each test opens screens from the app's Firebase info screen and starts the command
 * service. It then polls until FirebaseCommandService has no running operation and checks what
 * helper recorded as deployed for "alpha-2". Only one operation may run at a time, so tests wait
 * for one to finish before starting the next.
 */
package com.norteren.appbuilder2.firebase;

import static com.norteren.appbuilder2.firebase.FirebaseFlow.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.gson.JsonArray;
import com.norteren.appbuilder2.ui.firebase.FirebaseActivity;
import com.norteren.appbuilder2.ui.firebase.full.FirebaseFullDeploymentActivity;
import com.norteren.appbuilder2.ui.firebase.hosting.FirebaseHostingActivity;
import com.norteren.appbuilder2.ui.firebase.hosting.FirebaseHostingDeployActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

@RunWith(RobolectricTestRunner.class)
public class DeployTest {

    @Before
    public void setUp() throws Exception {
        File firebase = startWithFire();
        write(new File(firebase, "firebase.json"), "{\"hosting\": {\"public\": \"public\"}, \"functions\": [{\"source\": \"functions\"}]}");
        write(new File(firebase, "public/index.html"), "<h1>Fire</h1>");
        write(new File(firebase, "public/css/site.css"), "h1 {color: red}");
        write(new File(firebase, "functions/index.js"), "exports.hello = (req, res) => res.send('hi');");
    }

    @After
    public void tearDown() throws Exception {
        stop();
    }

    private static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes("UTF-8"));
    }

    @Test
    public void deployingHostingPublishesThePublicFolderAndAFullDeploymentStillFollows() throws Exception {
        FirebaseActivity info = addApp();
        FirebaseHostingActivity hosting = tapToOpen(info, "Hosting", FirebaseHostingActivity.class);
        FirebaseHostingDeployActivity deploy = tapToOpen(hosting, "Deploy hosting", FirebaseHostingDeployActivity.class);
        assertTrue(text(deploy).contains("Deploying hosting"));
        startService();
        waitFor(() -> text(deploy).contains("Done"));

        Map<String, byte[]> site = helper.deployed("alpha-2", "hosting");
        // Two files are published: index.html and css/site.css, keyed by path within the public
        // folder and holding their exact bytes.
        assertEquals(2, site.size());
        assertArrayEquals(Files.readAllBytes(new File(appFolder("Fire"), "firebase/public/css/site.css").toPath()),
                site.get("css/site.css"));

        // The hosting operation must end before the full deployment starts; otherwise it would be
        // refused as another operation in progress, as the last test shows.
        waitFor(() -> FirebaseCommandService.getOperation() == null);
        FirebaseFullDeploymentActivity full = tapToOpen(info, "Full deployment", FirebaseFullDeploymentActivity.class);
        startService();
        waitFor(() -> FirebaseCommandService.getOperation() == null);
        // After the earlier hosting deploy, the full deployment's deployHosting step still reaches
        // status 2.
        assertEquals(2, full.getModel().getMainOp().getState("deployHosting").getStatus());
    }

    @Test
    public void aFullDeploymentDeploysTheHelperThenRunsEveryStepToDone() throws Exception {
        FirebaseActivity info = addApp();
        FirebaseFullDeploymentActivity full = tapToOpen(info, "Full deployment", FirebaseFullDeploymentActivity.class);
        startService();
        FullDeploymentOperation op = full.getModel().getMainOp();
        waitFor(() -> FirebaseCommandService.getOperation() == null);
        // Each step must report status 2, and the step name is the failure message so a failing
        // step shows by name.
        for (String step : new String[] {"checkProject", "deployHelper", "deployAuth", "deployFunctions", "deployHosting"})
            assertEquals(step, 2, op.getState(step).getStatus());

        JsonArray listed = functions.list("alpha-2");
        assertEquals(1, listed.size());
        // The one listed function's serviceConfig.uri must answer 200 and be the URL
        // HelperFunctionDeployer records for the project.
        String url = listed.get(0).getAsJsonObject().getAsJsonObject("serviceConfig").get("uri").getAsString();
        HttpsURLConnection probe = (HttpsURLConnection) new URL(url).openConnection();
        assertEquals(200, probe.getResponseCode());
        assertEquals(url, HelperFunctionDeployer.getHelperUrl("alpha-2"));
        assertTrue(helper.deployed("alpha-2", "functions").containsKey("index.js"));
        assertEquals(2, helper.deployed("alpha-2", "hosting").size());
        // The text is checked only after the finished operation has been cleared.
        waitFor(() -> FirebaseCommandService.getFinishedOperation() == null);
        assertTrue(text(full).contains("Helper deployment"));
    }

    @Test
    public void aSecondOperationIsRefusedWhileOneRuns() {
        FirebaseActivity info = addApp();
        tapToOpen(info, "Full deployment", FirebaseFullDeploymentActivity.class);
        // Once the full deployment is running, the hosting deploy screen shows a refusal and
        // starts no service of its own.
        startService();
        FirebaseHostingActivity hosting = tapToOpen(info, "Hosting", FirebaseHostingActivity.class);
        FirebaseHostingDeployActivity deploy = tapToOpen(hosting, "Deploy hosting", FirebaseHostingDeployActivity.class);
        assertTrue(text(deploy).contains("Another operation is in progress"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        waitFor(() -> FirebaseCommandService.getOperation() == null);
        // The full deployment that was already running still publishes both hosting files.
        assertTrue(helper.deployed("alpha-2", "hosting").size() == 2);
    }
}
