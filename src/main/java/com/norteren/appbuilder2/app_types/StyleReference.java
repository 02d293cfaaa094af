/*
 * A reference to a style resource, usable as both a style and a theme source. It accepts a bare
 * name or one prefixed with @style/, @android:style/ or @app:style/.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;

import java.util.regex.Pattern;

@AClass(
  detail = "A reference to a style resource"
)
public class StyleReference extends 
		ResourceReference implements StyleSource, ThemeSource {

  static final Pattern styleRefPat = Pattern.compile("^(@((android|app)\\:)?(style)/)?([a-zA-Z_][0-9a-zA-Z_\\.]*)$");

  protected Pattern getPattern() {
    return styleRefPat;
  }

  protected String getExpectedType() {
    return "style";
  }

  
}
