package com.norteren.appbuilder2.firebase;

import static com.norteren.appbuilder2.firebase.FirebaseFlow.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norteren.appbuilder2.ui.firebase.FirebaseActivity;
import com.norteren.appbuilder2.ui.firebase.hosting.FirebaseHostingActivity;
import com.norteren.appbuilder2.ui.firebase.hosting.FirebaseHostingDeployActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DeployTest {

    @Before
    public void setUp() throws Exception {
        start();
        apis.addProject("alpha-2", "Alpha");
        newApp("Fire");
        File firebase = new File(appFolder("Fire"), "firebase");
        write(new File(firebase, "firebase.json"), "{\"hosting\": {\"public\": \"public\"}, \"functions\": [{\"source\": \"functions\"}]}");
        write(new File(firebase, "public/index.html"), "<h1>Fire</h1>");
        write(new File(firebase, "public/css/site.css"), "h1 {color: red}");
        write(new File(firebase, "functions/index.js"), "exports.hello = (req, res) => res.send('hi');");
    }

    @After
    public void tearDown() {
        stop();
    }

    private static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes("UTF-8"));
    }

    @Test
    public void deployingHostingPublishesThePublicFolder() throws Exception {
        FirebaseActivity info = addApp();
        FirebaseHostingActivity hosting = tapToOpen(info, "Hosting", FirebaseHostingActivity.class);
        FirebaseHostingDeployActivity deploy = tapToOpen(hosting, "Deploy hosting", FirebaseHostingDeployActivity.class);
        assertTrue(text(deploy).contains("Deploying hosting"));
        startService();
        waitFor(() -> text(deploy).contains("Done"));

        Map<String, byte[]> site = helper.deployed("alpha-2", "hosting");
        assertEquals(2, site.size());
        assertArrayEquals(Files.readAllBytes(new File(appFolder("Fire"), "firebase/public/css/site.css").toPath()),
                site.get("css/site.css"));
    }
}
