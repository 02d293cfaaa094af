/*
 * Lists the input type names a text field can use as choices, thirty in all. None of them has a
 * description.
 */
package com.norteren.appbuilder2.app_types.text_view;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.Choice;

@AClass(detail = "")
public class InputType extends Choice {

    /**
     * Names are kept in alphabetical order, so the number and text variants stay grouped under
     * their base names.
     */
    static private final Items items = new Items()
        .add("date", null, "")
        .add("datetime", null, "")
        .add("none", null, "")
        .add("number", null, "")
        .add("numberDecimal", null, "")
        .add("numberPassword", null, "")
        .add("numberSigned", null, "")
        .add("phone", null, "")
        .add("text", null, "")
        .add("textAutoComplete", null, "")
        .add("textAutoCorrect", null, "")
        .add("textCapCharacters", null, "")
        .add("textCapSentences", null, "")
        .add("textCapWords", null, "")
        .add("textEmailSubject", null, "")
        .add("textFilter", null, "")
        .add("textImeMultiLine", null, "")
        .add("textLongMessage", null, "")
        .add("textMultiLine", null, "")
        .add("textNoSuggestions", null, "")
        .add("textPassword", null, "")
        .add("textPhonetic", null, "")
        .add("textPostalAddress", null, "")
        .add("textShortMessage", null, "")
        .add("textUri", null, "")
        .add("textVisiblePassword", null, "")
        .add("textWebEditText", null, "")
        .add("textWebEmailAddress", null, "")
        .add("textWebPassword", null, "")
        .add("time", null, "");

    /**
     * Returns the one static list, so each instance shares the same thirty items.
     */
    protected Items getItems() {return items;}
}
