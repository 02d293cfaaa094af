/*
 * Opens the new-app screen from the app list's menu and checks its name and package fields. The
 * create action is enabled only for a free, non-empty name that is one folder name. The package
 * name follows the name until the user types one, and is checked as it is typed. The second test
 * feeds a picked image through the icon chooser and checks it comes out as the 200-pixel icon.
 */
package com.norteren.appbuilder2.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.Start;
import com.norteren.appbuilder2.easyapp.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class NewAppTest {

    /**
     * Home, then Apps, then the list's New App menu entry.
     */
    private static Activity newAppScreen() throws Exception {
        Activity home = Start.launch();
        Start.option(home, "Apps").performClick();
        Activity list = Start.follow(home);
        shadowOf(list).clickMenuItem(R.id.newApp);
        return Start.follow(list);
    }

    /**
     * Idles first so that the menu state reflects the latest text change before it is read.
     */
    private static MenuItem create(Activity activity) {
        Start.idle();
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.create);
    }

    @Test
    public void aTakenOrEmptyNameIsRefusedThenAWebsiteWrapperIsCreated() throws Exception {
        Start.newApp("Taken");
        Activity screen = newAppScreen();
        EditText name = screen.findViewById(R.id.nameInput);
        EditText pn = screen.findViewById(R.id.pnInput);
        // Default name and package. The package keeps tracking the name while the user has not
        // edited it.
        assertEquals("My App", name.getText().toString());
        assertEquals("com.aaappps.myapp", pn.getText().toString());

        name.setText("");
        assertFalse(create(screen).isEnabled());
        name.setText("Taken");
        assertFalse(create(screen).isEnabled());
        // A name with a path separator is refused, like a taken one.
        name.setText("../Taken");
        assertFalse("a name is one folder name", create(screen).isEnabled());

        name.setText("Weather 2");
        // Typing "Weather 2" rewrites the suggested package to com.aaappps.weather2, dropping the
        // space and lowering case.
        assertEquals("com.aaappps.weather2", pn.getText().toString());
        // With a template chosen and a free name, create becomes enabled.
        screen.findViewById(R.id.templateWebsiteWrapper).performClick();
        assertTrue(create(screen).isEnabled());
        shadowOf(screen).clickMenuItem(R.id.create);

        assertTrue(screen.isFinishing());
        AppInfo info = AppInfo.get("Weather 2");
        assertNull(info.error);
        assertEquals("WebsiteWrapper", info.appType);
        assertEquals("com.aaappps.weather2", info.packageName);
        // The default icon written for a new app is 200 pixels wide.
        Bitmap icon = BitmapFactory.decodeFile(info.icon.getPath());
        assertEquals(200, icon.getWidth());
    }

    /**
     * Native graphics mode makes bitmaps hold real pixels, so the icon's colour and size can be
     * checked.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTypedPackageNameStaysAndAChosenImageBecomesTheIcon() throws Exception {
        Start.forgetFileProviderPaths();
        Activity screen = newAppScreen();
        EditText name = screen.findViewById(R.id.nameInput);
        EditText pn = screen.findViewById(R.id.pnInput);
        pn.setText("org.my");
        name.setText("Blue");
        // Once typed, the package name is no longer replaced when the name changes.
        assertEquals("org.my", pn.getText().toString());
        pn.setText("org..my");
        // An empty segment between dots marks the field with an error. A valid name clears it.
        assertNotNull(pn.getError());
        pn.setText("org.blue");
        assertNull(pn.getError());

        File png = new File(screen.getExternalFilesDir(null), "blue.png");
        // A 300 by 300 image, so the check below shows that it was scaled to 200.
        Bitmap blue = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(png)) {
            blue.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        screen.findViewById(R.id.setIcon).performClick();
        // The icon button starts a picker for result, answered here with a FileProvider URI of the
        // PNG.
        ShadowActivity.IntentForResult chooser = shadowOf(screen).getNextStartedActivityForResult();
        Intent picked = new Intent().setData(FileProvider.getUriForFile(screen, screen.getPackageName(), png));
        shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_OK, picked);
        shadowOf(screen).clickMenuItem(R.id.create);

        AppInfo info = AppInfo.get("Blue");
        assertEquals("org.blue", info.packageName);
        Bitmap icon = BitmapFactory.decodeFile(info.icon.getPath());
        assertEquals(200, icon.getHeight());
        // A solid blue source keeps the corner pixel blue after scaling.
        assertEquals(Color.BLUE, icon.getPixel(0, 0));
    }
}
