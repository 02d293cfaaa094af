/*
 * Lists the numeric input kinds as described choices: whole numbers, numbers with decimals, or
 * numbers with a sign. getItems returns the static list that every instance shares.
 */
package com.norteren.appbuilder2.app_types.text_view;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.Choice;

@AClass(detail = "")
public class Numeric extends Choice {

    static private final Items items = new Items()
        .add("decimal", null, "Input is numeric, with decimals allowed.")
        .add("integer", null, "Input is numeric.")
        .add("signed", null, "Input is numeric, with sign allowed.");

    protected Items getItems() {return items;}
}
