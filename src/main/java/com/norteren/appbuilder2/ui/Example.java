/*
 * Holds the fixed catalogue of bundled example apps, each with an asset folder name plus string
 * resource ids for its title and detail. It also copies an example's asset tree into a target
 * folder. Lookup is by array position, as list adapters use, or by name through a linear search.
 * Copying walks examples/<name> in the app assets recursively, telling folders from files by
 * whether open succeeds. Any IOException is rethrown as an unchecked Error.
 */
package com.norteren.appbuilder2.ui;

import com.norteren.fireman.IOUtils;
import com.norteren.appbuilder2.AppBuilder;
import com.norteren.appbuilder2.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Example
{
    /**
     * Array order sets each example's position, which getExample(int) and the examples list both
     * rely on.
     */
    static private Example[] examples = new Example[]
    {
        new Example("adaptive_navigation", R.string.examples_adaptive_navigation_title, R.string.examples_adaptive_navigation_detail),
        new Example("adaptive_navigation_webview", R.string.examples_adaptive_navigation_webview_title, R.string.examples_adaptive_navigation_webview_detail),
        new Example("admob", R.string.examples_admob_title, R.string.examples_admob_detail),
        new Example("audio", R.string.examples_audio_title, R.string.examples_audio_detail),
        new Example("billing", R.string.examples_billing_title, R.string.examples_billing_detail),
        new Example("bottom", R.string.examples_bottom_title, R.string.examples_bottom_detail),
        new Example("camera", R.string.examples_camera_title, R.string.examples_camera_detail),
        new Example("chats", R.string.examples_chats_title, R.string.examples_chats_detail),
        new Example("clock", R.string.examples_clock_title, R.string.examples_clock_detail),
        new Example("dialogs", R.string.examples_dialogs_title, R.string.examples_dialogs_detail),
        new Example("editor", R.string.examples_editor_title, R.string.examples_editor_detail),
        new Example("favorite_music", R.string.examples_favorite_music_title, R.string.examples_favorite_music_detail),
        new Example("feedback", R.string.examples_feedback_title, R.string.examples_feedback_detail),
        new Example("google_sign_in", R.string.examples_google_sign_in_title, R.string.examples_google_sign_in_detail),
        new Example("html", R.string.examples_html_title, R.string.examples_html_detail),
        new Example("image_gallery", R.string.examples_image_gallery_title, R.string.examples_image_gallery_detail),
        new Example("java", R.string.examples_java_title, R.string.examples_java_detail),
        new Example("navigation_drawer", R.string.examples_navigation_drawer_title, R.string.examples_navigation_drawer_detail),
        new Example("push_notifications", R.string.examples_push_notifications_title, R.string.examples_push_notifications_detail),
        new Example("rail", R.string.examples_rail_title, R.string.examples_rail_detail),
        new Example("reminder", R.string.examples_reminder_title, R.string.examples_reminder_detail),
        new Example("snackbar", R.string.examples_snackbar_title, R.string.examples_snackbar_detail),
        new Example("take_photo", R.string.examples_take_photo_title, R.string.examples_take_photo_detail),
        new Example("tts", R.string.examples_tts_title, R.string.examples_tts_detail),
        new Example("threads", R.string.examples_threads_title, R.string.examples_threads_detail),
        new Example("video", R.string.examples_video_title, R.string.examples_video_detail),
        new Example("viewpager", R.string.examples_viewpager_title, R.string.examples_viewpager_detail),
        new Example("website", R.string.examples_wrapper_title, R.string.examples_wrapper_detail),
        new Example("website_admob", R.string.examples_wrapper_admob_title, R.string.examples_wrapper_admob_detail)
    };

    static public int getExampleCount()
    {
        return examples.length;
    }

    static public Example getExample(int i)
    {
        return examples[i];
    }

    static public Example getExample(String name)
    {
        // The first matching name wins, and null is returned when none matches.
        for (int i = 0; i<examples.length; i++) if (examples[i].name.equals(name)) return examples[i];
        return null;
    }

    public final String name;
    public final int titleId, detailId;

    public Example(String name, int titleId, int detailId)
    {
        this.name = name;
        this.titleId = titleId;
        this.detailId = detailId;
    }

    /**
     * Wrapping IOException in Error lets callers skip a checked exception; ExamplesActivity
     * catches Throwable around this call.
     */
    public static void copyExample(String example, File folder)
    {
        String exampleFolder = "examples/" + example;
        try
        {
            copyDir(exampleFolder, folder);
        }
        catch (IOException e)
        {
            throw new Error(e);
        }
    }

    private static void copyDir(String exampleFolder, File folder) throws IOException
    {
        // The target folder is made before listing, so an empty asset folder still produces an
        // empty output folder.
        folder.mkdirs();
        String[] files = AppBuilder.assets().list(exampleFolder);
        // AssetManager.list gives child names only, not full paths, so each name is joined onto
        // exampleFolder.
        if (files != null) for (String f : files)
        {
            String inputPath = exampleFolder + "/" + f;
            File output = new File(folder, f);
            // Recursion mirrors the tree. For example, examples/clock/res/mipmap is copied into
            // folder/res/mipmap.
            if (isDir(inputPath)) copyDir(exampleFolder + "/" + f, output);
            else copyFile(inputPath, output);
        }
    }

    private static void copyFile(String inputPath, File output) throws IOException
    {
        // Creating the parent folder lets a file be copied even when its folder was not made
        // earlier in the walk.
        output.getParentFile().mkdirs();
        InputStream input = AppBuilder.assets().open(inputPath);
        OutputStream stream = new FileOutputStream(output);
        IOUtils.copyStream(input, stream);
    }

    // asset folders cannot be opened as streams
    private static boolean isDir(String path)
    {
        try
        {
            // The stream is closed at once; only whether open succeeds matters. Any failure,
            // including a path that does not exist, counts as a folder.
            AppBuilder.assets().open(path).close();
            return false;
        }
        catch (Throwable e)
        {
            return true;
        }
    }
}
