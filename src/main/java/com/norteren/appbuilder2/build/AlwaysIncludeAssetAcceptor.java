/*
 * Decides from the file extension alone whether an asset is kept in the APK, by a case-insensitive
 * suffix match against a fixed list of audio and video extensions.
 */
package com.norteren.appbuilder2.build;

import java.io.File;
import java.util.Locale;

/**
 * Accepts the asset files that go into the APK even in a debug build, where the other assets are
 * served by App Builder at run time: audio and video files. Players open them in place through an
 * asset file descriptor, which the runtime's Assets can give only for a file stored in the APK.
 */
public class AlwaysIncludeAssetAcceptor implements FileAcceptor {
    private static final String[] EXTENSIONS = {
            ".wav", ".mp2", ".mp3", ".ogg", ".oga", ".opus", ".aac", ".flac", ".mid", ".midi",
            ".amr", ".awb", ".wma", ".m4a", ".mpg", ".mpeg", ".mp4", ".m4v", ".3gp", ".3gpp",
            ".3g2", ".3gpp2", ".webm", ".mkv", ".wmv"
    };

    @Override
    public boolean accept(File file) {
        // Lower-casing with the root locale lets "SONG.MP3" match ".mp3" whatever the device
        // language.
        String name = file.getName().toLowerCase(Locale.ROOT);
        for (String extension : EXTENSIONS) {
            if (name.endsWith(extension)) return true;
        }
        return false;
    }
}
