/*
 * Abstract base for app resources, each with a subclass-given type, a name and an optional
 * configuration that qualifies it. The type doubles as the base name, and the configuration string
 * is appended to the card label. getResourceNames adds this resource's name when the requested
 * type matches and the name is non-empty.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.app.Feature;

import java.util.Collection;
import java.util.regex.Pattern;

@AClass(detail = "Resources are the additional files and static content" +
        " that your code uses, such as bitmaps, layout definitions" +
        ", user interface strings, animation instructions, and more.")
public abstract class Resource extends Feature {
   @AField(showType = false)
   private ResourceConfiguration configuration;

   /**
    * Both require a leading letter; resFilePattern also rejects capitals, so Icon_1 matches
    * javaNamePattern but not resFilePattern.
    */
   public static final Pattern javaNamePattern =
            Pattern.compile("[A-Za-z][A-Za-z0-9_]*");
   public static final Pattern resFilePattern =
            Pattern.compile("[a-z][a-z0-9_]*");

   public ResourceConfiguration getConfiguration() {
      return configuration;
   }

   /**
    * Folds an empty configuration string into null, so callers need only test for null.
    */
   public String getConfigurationString() {
      if (configuration == null) return null;
      String cfgString = configuration.toString();
      if (cfgString.length() == 0) cfgString = null;
      return cfgString;
   }

   @Override
   public String getBaseName() {
      return getType();
   }

   @Override
   protected void initNew() {
      super.initNew();
      initName();
   }

   public abstract String getType();

    /**
     * For example, name icon with configuration night-hdpi gives icon (night-hdpi); no
     * configuration gives just icon.
     */
    @Override
    public String getCardValue() {
        String name = getName();
        String conf = getConfigurationString();
        if (conf == null || conf.length() == 0) return name;
        else return name + " (" + conf + ")";
    }

    @Override
    public void getResourceNames(String type, Collection<String> names) {
        super.getResourceNames(type, names);
        if (getType().equals(type)
                && getName().length() != 0)
            names.add(getName());
    }

}
