/*
 * Declares one mapping from a source path to its path in the archive.
 */
package com.norteren.apk.app;

/**
 * Maps a file's path to the path it gets in an output archive.
 */
public interface PathTranslator {
    String translate(String path);
}
