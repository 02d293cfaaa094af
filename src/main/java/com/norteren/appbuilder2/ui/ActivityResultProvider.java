/*
 * Interface for objects that accept a result code paired with an event string.
 */
package com.norteren.appbuilder2.ui;

public interface ActivityResultProvider {
  void setResultEvent(int resultCode, String event);
}
