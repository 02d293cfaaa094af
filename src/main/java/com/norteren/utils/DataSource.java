/*
 * Supplies one complete block of bytes per call, or fails with IOException.
 */
package com.norteren.utils;

import java.io.IOException;

public interface DataSource {
    byte[] getData() throws IOException;
}
