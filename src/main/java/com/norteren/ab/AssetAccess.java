/*
 * Two lookups of an asset by path, each given the caller's context: one opens a stream, the other
 * a file descriptor, and both may throw IOException.
 */
package com.norteren.ab;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import java.io.IOException;
import java.io.InputStream;

/**
 * Access to an app's assets; WVClient loads the implementation by class name.
 */
public interface AssetAccess {
    InputStream open(Context context, String path) throws IOException;

    AssetFileDescriptor getAssetFileDescriptor(Context context, String path) throws IOException;
}
