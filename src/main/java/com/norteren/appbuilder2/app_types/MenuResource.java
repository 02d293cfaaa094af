/*
 * Holds one required Menu as a resource of type menu, whose name is checked against the shared
 * resource file pattern.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;

import java.util.regex.Pattern;

@AClass( detail = "A menu resource.")
public class MenuResource extends Resource {

    @AField( mustHave = true)
    private Menu menu;

    @Override
    public String getType() { return "menu"; }

    @Override
    protected Pattern getValidationPattern() {
        return resFilePattern;
    }
}
