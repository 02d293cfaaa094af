/*
 * Choice of eight text direction values. anyRtl and the three firstStrong variants take the
 * direction from the text itself. anyRtl looks for any strong RTL character, while the firstStrong
 * variants use the first strong character and differ only in their fallback.
 */
package com.norteren.appbuilder2.app_types.view;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.Choice;

@AClass(detail = "")
public class TextDirection extends Choice {

  @Override
  protected Items getItems() {
    return items;
  }

  /**
   * Example from the descriptions: with no strong directional character, firstStrongLtr gives LTR,
   * firstStrongRtl gives RTL, and firstStrong uses the view's resolved layout direction.
   */
  private static final Items items = 
      
      new Items()

      .add("anyRtl", null, "The paragraph direction is RTL if it contains any strong RTL character, otherwise it is LTR if it contains any strong LTR characters. If there are neither, the paragraph direction is the view’s resolved layout direction.")

      .add("firstStrong", null, "Default for the root view. The first strong directional character determines the paragraph direction. If there is no strong directional character, the paragraph direction is the view’s resolved layout direction.")

      .add("firstStrongLtr", null, "The first strong directional character determines the paragraph direction. If there is no strong directional character, the paragraph direction is LTR.")

      .add("firstStrongRtl", null, "The first strong directional character determines the paragraph direction. If there is no strong directional character, the paragraph direction is RTL.")

      .add("inherit", null, "Default.")

      .add("locale", null, "The paragraph direction is coming from the system Locale.")

      .add("ltr", null, "The paragraph direction is left to right.")

      .add("rtl", null, "The paragraph direction is right to left.")

  ;

}
