/*
 * Choice action that offers match_parent or wrap_content as a dimension value. Older JSON that
 * keeps the choice under "value" is moved to "value_" before the base initialization reads it.
 * validate accepts the node only on android:layout_width or android:layout_height.
 */
package com.norteren.appbuilder2.app_types.view;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.Choice;
import com.norteren.appbuilder2.app_types.ChoiceAction;
import com.norteren.appbuilder2.app_types.DimensionSource;

import org.json.JSONException;
import org.json.JSONObject;

@AClass(detail = "")
public class SpecialDimension extends ChoiceAction implements DimensionSource {
  
  private static final String LEGACY_KEY_VALUE = "value";

  // Moves the legacy "value" key to "value_" before initialization
  @Override
  protected void initFromJSON(JSONObject jo) {
    if (jo.has(LEGACY_KEY_VALUE)) {
      try {
        // Example: {"value": "wrap_content"} becomes {"value_": "wrap_content"}. The old key is
        // removed even when put throws.
        jo.put("value_", jo.optString(LEGACY_KEY_VALUE));
      } catch (JSONException e) {}
      jo.remove(LEGACY_KEY_VALUE);
    }
    super.initFromJSON(jo);
  }

  private static final Items items = new Items()
  
      .add("match_parent", null,
          "The view should be as big as its parent (minus padding).")

      .add("wrap_content", null,
          "The view should be only big enough to enclose its content (plus padding).");
  
  @Override
  protected Items getItems() {
    return items;
  }

  public void validate() {
    super.validate();
    String attrName = getAttrName();
    // A null attribute name, or any other attribute such as android:padding, marks the node
    // invalid after the base checks have run.
    if (attrName == null 
        || !(attrName.equals("android:layout_height")
            || attrName.equals("android:layout_width"))) {
      setInvalidStatus(true, "Only allowed in android:layout_width and android:layout_height attributes");
    }  
  }

}
