/*
 * Takes one complete block of bytes per call and stores or forwards it.
 */
package com.norteren.utils;

public interface DataSink {
    void setData(byte[] data);
}
