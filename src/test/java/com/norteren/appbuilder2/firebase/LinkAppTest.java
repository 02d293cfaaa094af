package com.norteren.appbuilder2.firebase;

import static com.norteren.appbuilder2.firebase.FirebaseFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norteren.appbuilder2.ui.firebase.FirebaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import standin.GoogleApis;

@RunWith(RobolectricTestRunner.class)
public class LinkAppTest {
    private GoogleApis apis;

    @Before
    public void setUp() throws Exception {
        apis = start(Collections.emptyMap());
        newApp("Fire");
    }

    @After
    public void tearDown() {
        apis.stop();
    }

    @Test
    public void signedOutTheScreenAsksForSignInThenForAuthorisation() {
        FirebaseActivity activity = openFirebase("Fire");
        System.out.println(text(activity));
        signIn(activity);
        System.out.println(text(activity));
    }

    @Test
    public void authorisingListsTheProjects() {
        apis.addProject("zeta-1", "Zeta");
        apis.addProject("alpha-2", "Alpha");
        FirebaseActivity activity = openLinked("Fire");
        System.out.println(text(activity));
    }
}
