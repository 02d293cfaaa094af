/*
 * Describes a node whose execution yields a Snackbar object. The object is built from the text, a
 * duration, an optional action button and a view from which a parent is found. Showing the object
 * is left to the separate Show node, which takes a node like this as its snackbar. Building only
 * registers the material library dependency.
 */
package com.norteren.appbuilder2.app_types.material;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;
import com.norteren.appbuilder2.build.BuildContext;
import com.norteren.appbuilder2.build.Buildable;

@AClass(
    apiClass = "com.google.android.material.snackbar.Snackbar",
    detail = "Snackbars provide lightweight feedback about an operation. " +
        "They show a brief message at the bottom of the screen on mobile " +
        "and lower left on larger devices. Snackbars appear above all other " +
        "elements on screen and only one can be displayed at a time. " +
        "The execution of this node returns a java Snackbar object. " +
        "Use Material.Snackbar.Show to actually show the snackbar."
)
public class Snackbar extends AppObject implements Action, Buildable {

  @AField(
      detail = "The text to show.",
      initClass = "String", order = 1,
      mustHave = true
  )
  private Action text;
  /**
   * Typed as Action so it can produce either a preset Duration choice or a custom length in
   * milliseconds.
   */
  @AField(
      detail = "How long to display the message. It may be a " +
          "Material.Snackbar.Duration value, or a custom duration in ms.",
      initClass = "Material.Snackbar.Duration",
      order = 2
  )
  private Action duration;
  /**
   * The type is the snackbar subpackage's Action, a label plus click handler, not the
   * value-producing app_types Action used by the other fields.
   */
  @AField(
      detail = "The text to show.",
      initClass = "Material.Snackbar.Action",
      order = 5
  )
  private com.norteren.appbuilder2.app_types.material.snackbar.Action action;
  @AField(
      detail = "The view to find a parent from.",
      initClass = "View.Reference",
      order = 100
  )
  private Action view;

  public Snackbar() {
  }

  @Override
  public void build(BuildContext context) {
    // No super.build call comes first here, unlike in the navigation views, so this method only
    // registers the dependency.
    context.addDependency("com.google.android.material:material");
  }
}
