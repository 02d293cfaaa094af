package com.norteren.appbuilder2.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.norteren.appbuilder2.AppBuilder;
import com.norteren.appbuilder2.Apps;
import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.Start;
import com.norteren.appbuilder2.ui.AppListActivity;
import com.norteren.appbuilder2.ui.Example;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class ExamplesTest {
    private static final int POSITION = 14;

    /** The example's tree as the assets hold it (src/test/resources/assets has one for the tests). */
    private static String exampleAppEasy(String name) throws Exception {
        try (InputStream in = AppBuilder.assets().open("examples/" + name + "/tree/app.easy")) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void anExampleIsCopiedIntoANewAppWithItsPlaceholderFilled() throws Exception {
        String name = Example.getExample(POSITION).name;
        String original = exampleAppEasy(name);
        Screens.newApp(name);

        Activity home = Start.launch();
        Screens.option(home, "Examples").performClick();
        Activity examples = Screens.follow(home);
        ListView list = examples.findViewById(R.id.main);
        assertEquals(29, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(POSITION, null, list), POSITION, POSITION);
        Screens.await(() -> "Example copied".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(AppListActivity.class.getName(), Screens.follow(examples).getClass().getName());
        File copy = Apps.getAppFolder(name + " 2");
        assertTrue(new File(copy, ".system").isDirectory());
        String copied = new String(Files.readAllBytes(new File(copy, "tree/app.easy").toPath()), StandardCharsets.UTF_8);
        assertFalse(copied.contains("{random}"));
        String[] parts = original.split("\\{random\\}", -1);
        for (int k = 0; k < parts.length; k++)
            parts[k] = Pattern.quote(parts[k]);
        assertTrue(copied, Pattern.matches(String.join("\\d{1,4}", parts), copied));
    }
}
