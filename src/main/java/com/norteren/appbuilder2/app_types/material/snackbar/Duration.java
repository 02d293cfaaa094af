/*
 * Lists the three preset snackbar durations, short, long and indefinite, as a choice. getItems
 * returns one static list that is built when the class loads.
 */
package com.norteren.appbuilder2.app_types.material.snackbar;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.Choice;

@AClass(
    detail = "Duration a snackbar is shown."
)
public class Duration extends Choice {
  /**
   * Only presets are listed here; a custom length in milliseconds goes through Snackbar's duration
   * Action instead.
   */
  private static final Items items = new Items()
      .add("short", null,
          "Show the Snackbar for a short period of time.")
      .add("long", null,
          "Show the Snackbar for a long period of time.")
      .add("indefinite", null,
          "Show the Snackbar indefinitely. This means that the Snackbar will be " +
              "displayed from the time that is shown until either it is dismissed, " +
              "or another Snackbar is shown.");

  @Override
  protected Items getItems() {
    return items;
  }
}
