/*
 * Turns a set of optional device qualifiers into the hyphen-joined suffix used in Android resource
 * folder names. toString appends each non-null field in a fixed order through addPart, converting
 * the language and prefixing the numeric values. getCardValue shows that result, or (default) when
 * nothing is set.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.app.resource_configuration.Language;
import com.norteren.appbuilder2.app_types.app.resource_configuration.LayoutDirection;
import com.norteren.appbuilder2.app_types.app.resource_configuration.NightMode;
import com.norteren.appbuilder2.app_types.app.resource_configuration.ScreenOrientation;
import com.norteren.appbuilder2.app_types.app.resource_configuration.ScreenPixelDensity;
import com.norteren.appbuilder2.app_types.app.resource_configuration.ScreenSize;

@AClass(detail = "")
public class ResourceConfiguration extends AppObject {

   @AField(init = "en-US")
   private Language language;

   @AField(init = "rtl")
   private LayoutDirection layoutDirection;

   @AField(init = "460", min = "1", max = "9999")
   private IntegerValue smallestWidth;

   @AField(init = "720", min = "1", max = "9999")
   private IntegerValue availableWidth;

   @AField(init = "720", min = "1", max = "9999")
   private IntegerValue availableHeight;

   @AField(init = "normal")
   private ScreenSize screenSize;

   @AField(init = "land")
   private ScreenOrientation screenOrientation;

   @AField(init = "night")
   private NightMode nightMode;

   @AField(init = "hdpi")
   private ScreenPixelDensity screenPixelDensity;

   @AField(init = "21", min = "1", max = "30")
   private IntegerValue version;


   /**
    * Null or empty config yields the part alone, so the first qualifier gets no leading hyphen.
    */
   private String addPart(String config, String part) {
      if (config == null) return part;
      if (config.length() == 0) return part;
      return config + "-" + part;
   }

   /**
    * A two-part tag gains r before its region, so en-US becomes en-rUS; en or a three-part tag is
    * returned unchanged.
    */
   private String convertLang(String lang) {
      String[] parts = lang.split("-");
      if (parts.length == 2) return parts[0] + "-r" + parts[1];
      return lang;
   }

   /**
    * The order is language, layout direction, smallest width, available width, available height,
    * size, orientation, night mode, density, version, which is the order the platform requires for
    * qualifiers. With every field at its initial value the result is
    * en-rUS-rtl-sw460dp-w720dp-h720dp-normal-land-night-hdpi-v21; with none set it is empty.
    */
   @Override
   public String toString() {
      String config = "";

      if (language != null) {
         config = addPart(config, convertLang(
                 language.getString()));
      }

      if (layoutDirection != null) {
        config = addPart(config, layoutDirection.getString());
      }

      if (smallestWidth != null) {
         config = addPart(config, "sw" + smallestWidth.getInt() + "dp");
      }

      if (availableWidth != null) {
         config = addPart(config, "w" + availableWidth.getInt() + "dp");
      }

      if (availableHeight != null) {
         config = addPart(config, "h" + availableHeight.getInt() + "dp");
      }

      if (screenSize != null) {
         config = addPart(config, screenSize.getString());
      }

      if (screenOrientation != null) {
         config = addPart(config, screenOrientation.getString());
      }

      if (nightMode != null) {
         config = addPart(config, nightMode.getString());
      }

      if (screenPixelDensity != null) {
         config = addPart(config, screenPixelDensity.getString());
      }

      if (version != null) {
         config = addPart(config, "v" + version.getInt());
      }

      return config;
   }

   @Override
   public String getCardValue() {
      String s = toString();
      if (s.length() == 0) s = "(default)";
      return s;
   }
}
