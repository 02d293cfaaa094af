/*
 * Builds a sorted list of language tags from the locales available on the device, once when the
 * class loads, and gives it to the Choice machinery; all instances share the one list.
 */
package com.norteren.appbuilder2.app_types.app.resource_configuration;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.Choice;

import java.util.Locale;
import java.util.TreeMap;

/**
 * A language, optionally with a region, as a tag such as "en" or "en-US"; the choices are the
 * locales the device knows.
 */
@AClass(hidden = true)
public class Language extends Choice {

    private static final Choice.Items items = new Choice.Items();

    static {
        TreeMap<String, String> tags = new TreeMap<>();
        for (Locale locale : Locale.getAvailableLocales()) {
            String language = locale.getLanguage();
            // Only two-letter language codes are kept, so three-letter codes are skipped.
            if (language.length() != 2)
                continue;
            // Each language is added on its own and also with its region; the TreeMap drops
            // repeats and sorts the tags, so "en" comes before "en-US".
            tags.put(language, new Locale(language).getDisplayName());
            String country = locale.getCountry();
            if (country.length() == 2)
                tags.put(language + "-" + country, new Locale(language, country).getDisplayName());
        }
        for (String tag : tags.keySet())
            items.add(tag, null, tags.get(tag));
    }

    @Override
    protected Choice.Items getItems() {
        return items;
    }
}
