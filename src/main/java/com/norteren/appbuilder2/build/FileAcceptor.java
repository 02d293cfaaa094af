/*
 * Per-file filter that a directory walk consults to decide which files it keeps.
 */
package com.norteren.appbuilder2.build;

import java.io.File;

public interface FileAcceptor {
    boolean accept(File file);
}
