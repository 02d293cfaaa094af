/*
 * Defines a choice type for the four screen size qualifiers small, normal, large and xlarge, each
 * with a description giving its approximate minimum layout size in dp. The list is a static
 * constant built at class load, and getItems returns it to the Choice base class.
 */
package com.norteren.appbuilder2.app_types.app.resource_configuration;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.Choice;

@AClass(hidden = true)
public class ScreenSize extends Choice {

    /**
     * Items run from smallest to largest minimum layout size: 320x426, 320x470, 480x640 and
     * 720x960 dp.
     */
    private static final Choice.Items items = new Choice.Items()
        .add(
            "small",
            null,
            "Screens that are of similar size to a low-density QVGA screen. The minimum layout size for a small screen is approximately 320x426 dp units. Examples are QVGA low-density and VGA high density."
        )
        .add(
            "normal",
            null,
            "Screens that are of similar size to a medium-density HVGA screen. The minimum layout size for a normal screen is approximately 320x470 dp units. Examples of such screens a WQVGA low-density, HVGA medium-density, WVGA high-density."
        )
        .add(
            "large",
            null,
            "Screens that are of similar size to a medium-density VGA screen. The minimum layout size for a large screen is approximately 480x640 dp units. Examples are VGA and WVGA medium-density screens."
        )
        .add(
            "xlarge",
            null,
            "Screens that are considerably larger than the traditional medium-density HVGA screen. The minimum layout size for an xlarge screen is approximately 720x960 dp units. In most cases, devices with extra-large screens would be too large to carry in a pocket and would most likely be tablet-style devices. Added in API level 9."
        );

    /**
     * Every instance returns the same static list.
     */
    @Override
    protected Choice.Items getItems() {
        return ScreenSize.items;
    }
}
