/*
 * An empty FileProvider subclass serving the debug log files as content URIs.
 */
package com.norteren.ab.debug;

import androidx.core.content.FileProvider;

public class DebugFileProvider extends FileProvider {
}
