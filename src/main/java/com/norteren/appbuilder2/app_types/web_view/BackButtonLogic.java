/*
 * Choice of how a WebView reacts to the back button: fire an event, leave it unhandled, go back in
 * history, or go back in history and leave the press unhandled when history is empty.
 */
package com.norteren.appbuilder2.app_types.web_view;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.Choice;

@AClass(detail = "Tells a WebView what to do when the back button is pressed.")
public class BackButtonLogic extends Choice {

  private static final Items items = new Items();

  static {
    // The two history options differ only when the history is empty.
    items.add("fireEvent", null, "Fire 'backButtonPressed' event in this WebView.")
        .add("none", null, "Do not handle the event in this WebView")
        .add("useHistory", null, "Go back in history. If the history is empty, do nothing.")
        .add("useHistoryOrDefault", null, "Go back in history. If the history is empty, do not handle the event in this WebView ");
  }

  @Override protected Items getItems() { return items; }

}
