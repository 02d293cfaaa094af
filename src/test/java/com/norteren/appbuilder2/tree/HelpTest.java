/*
 * Tests the help screen: the WebView page it loads, the JavaScript it evaluates for new help ids,
 * search and back, and that the page calls only what the screen exposes. The first test reaches
 * help from a tree node via TreeScreen, and the second from the home screen's Help entry. The
 * third covers a sample opened from help and the screen that shows a .help file. HelpActivity is
 * registered as the page's "data" interface, so its @JavascriptInterface methods are all the page
 * may call.
 */
package com.norteren.appbuilder2.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.Start;
import com.norteren.appbuilder2.ui.HelpActivity;
import com.norteren.appbuilder2.ui.HelpFileActivity;
import com.norteren.appbuilder2.ui.SampleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    private static ShadowWebView web(HelpActivity help) {
        return shadowOf((WebView) help.findViewById(R.id.webview));
    }

    @Test
    public void helpOpensForTheSelectedNodeType() throws Exception {
        // Opens a project tree, expands its features node and selects the Activity child, so help
        // is asked for that node type.
        TreeScreen s = TreeScreen.open("Helped");
        s.expand("features");
        s.select("features", "Activity");
        s.tap(R.id.buttonHelp);
        Intent intent = shadowOf(s.activity).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<HelpActivity> controller = Robolectric.buildActivity(HelpActivity.class, intent).setup();
        HelpActivity help = controller.get();
        assertEquals("file:///assets/helpNew/main.html", web(help).getLastLoadedUrl());
        assertSame(help, web(help).getJavascriptInterface("data"));
        // The help id is the node type prefixed with "ch_".
        assertEquals("ch_Activity", help.getHelpId());
        assertEquals("An activity is a single, focused thing that the user can do.", help.getClassDetail("Activity"));

        // A new intent on the open screen doesn't reload the page; the new help id is passed to
        // the page through pushAndGoto.
        controller.newIntent(new Intent(intent).putExtra("helpId", "ch_Button"));
        assertEquals("pushAndGoto(\"ch_Button\")", web(help).getLastEvaluatedJavascript());
        shadowOf(help).clickMenuItem(R.id.search);
        assertEquals("cmdSearch()", web(help).getLastEvaluatedJavascript());
        // Back walks the page's history while the page can go back, and finishes the screen only
        // when it can't.
        help.setCanGoBack(true);
        help.onBackPressed();
        assertEquals("goBack()", web(help).getLastEvaluatedJavascript());
        assertFalse(help.isFinishing());
        help.setCanGoBack(false);
        help.onBackPressed();
        assertTrue(help.isFinishing());
    }

    /** The page calls only what the screen offers on "data", and defines what the screen evaluates. */
    @Test
    public void helpFromTheHomeScreenAgreesWithItsPage() throws Exception {
        Activity home = Start.launch();
        ViewGroup items = home.findViewById(R.id.featureItems);
        // Clicks every item titled Help; only one is expected.
        for (int i = 0; i < items.getChildCount(); i++)
            if ("Help".contentEquals(((TextView) items.getChildAt(i).findViewById(R.id.title)).getText()))
                items.getChildAt(i).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
        // Opened from home, no node type is given, so there is no help id.
        assertNull(help.getHelpId());
        String page = help.readAsset("helpNew/main.html");
        // Each match is one call on the "data" object. Its name must belong to a public
        // HelpActivity method carrying @JavascriptInterface, so the page never calls something the
        // screen lacks.
        Matcher calls = Pattern.compile("data\\.(\\w+)\\(").matcher(page);
        int n = 0;
        while (calls.find()) {
            boolean offered = false;
            for (Method m : HelpActivity.class.getMethods())
                offered |= m.getName().equals(calls.group(1)) && m.isAnnotationPresent(JavascriptInterface.class);
            assertTrue(calls.group(1), offered);
            n++;
        }
        // Requiring more than ten calls keeps a pattern that matches nothing from passing the loop
        // trivially.
        assertTrue(n > 10);
        // The page must define each function that the screen evaluates by name.
        for (String f : new String[]{"gotoPage", "pushAndGoto", "goBack", "cmdSearch"})
            assertTrue(f, page.contains("function " + f + "("));
        // search returns JSON; a hit for "versioncode" must name App.Packaging as where it was
        // found.
        assertTrue(help.search("versioncode").contains("\"where\":\"App.Packaging\""));
    }

    @Test
    public void sampleAndHelpFilesOpen() throws Exception {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        // showSample starts SampleActivity for a node type, and its tree must show the Button
        // sample.
        help.showSample("Button");
        Intent sample = shadowOf(help).getNextStartedActivity();
        assertEquals(SampleActivity.class.getName(), sample.getComponent().getClassName());
        SampleActivity shown = Robolectric.buildActivity(SampleActivity.class, sample).setup().get();
        // Lets the tree finish loading before its text is read.
        TreeScreen.settle();
        String text = Start.screenText(shown.findViewById(R.id.treeView), "");
        assertTrue(text, text.contains("Button") && text.contains("Say hello"));

        File file = new File(shown.getFilesDir(), "notes.help");
        Files.write(file.toPath(), "<h1>Notes</h1>".getBytes());
        HelpFileActivity page = Robolectric.buildActivity(HelpFileActivity.class,
                new Intent().putExtra("file", file.toString())).setup().get();
        // The file's text is loaded as HTML data with a base URL rather than by file URL.
        assertEquals("<h1>Notes</h1>", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data);
        HelpFileActivity missing = Robolectric.buildActivity(HelpFileActivity.class,
                new Intent().putExtra("file", new File(file.getParent(), "none.help").toString())).create().get();
        assertTrue(missing.isFinishing());
    }
}
