/*
 * Choice of screen orientation. It offers sixteen named options, from behind through unspecified,
 * and each one carries a user-facing description. Some descriptions also state the API level at
 * which the option appeared.
 */
package com.norteren.appbuilder2.app_types.activity;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.Choice;

@AClass(detail = "")
public class ScreenOrientation extends Choice {

    /**
     * Every instance returns the same static table, so the options and their order never vary
     * between objects.
     */
    @Override
    protected Items getItems() {
        return items;
    }

    /**
     * The static block fills this table once, when the class is initialised. getItems is declared
     * above the field, but the table is still set before any instance can call it.
     */
    private static final Items items = new Items();
    static {
        // Options are listed in the order of this chain, from behind to unspecified. The second
        // argument is null for every entry. API levels appear only inside the description text,
        // not as separate arguments. unspecified is added last, even though its description calls
        // it the default value. Inserting a new option in the middle changes the position of every
        // option after it.
        items.add("behind", null,
                "The same orientation as the activity that's immediately beneath it in the activity stack.")
        .add("landscape", null,
                "Landscape orientation (the display is wider than it is tall).")
        .add("portrait", null,
                "Portrait orientation (the display is taller than it is wide).")
        .add("reverseLandscape", null,
                "Landscape orientation in the opposite direction from normal landscape. Added in " +
                "API level 9.")
        .add("reversePortrait", null,
                "Portrait orientation in the opposite direction from normal portrait. Added in API " +
                "level 9.")
        .add("sensorLandscape", null,
                "Landscape orientation, but can be either normal or reverse landscape based on the " +
                "device sensor. The sensor is used even if the user has locked sensor-based " +
                "rotation. Added in API level 9.")
        .add("sensorPortrait", null,
                "Portrait orientation, but can be either normal or reverse portrait based on the " +
                "device sensor. The sensor is used even if the user has locked sensor-based " +
                "rotation. Added in API level 9.")
        .add("userLandscape", null,
                "Landscape orientation, but can be either normal or reverse landscape based on the " +
                "device sensor and the user's preference. Added in API level 18.")
        .add("userPortrait", null,
                "Portrait orientation, but can be either normal or reverse portrait based on the " +
                "device sensor and the user's preference. Added in API level 18.")
        .add("sensor", null,
                "The orientation is determined by the device orientation sensor.")
        .add("fullSensor", null,
                "The orientation is determined by the device orientation sensor for any of the 4 " +
                "orientations. Added in API level 9.")
        .add("nosensor", null,
                "The orientation is determined without reference to a physical orientation sensor. " +
                "The sensor is ignored, so the display will not rotate based on how the user moves " +
                "the device.")
        .add("user", null,
                "The user's current preferred orientation.")
        .add("fullUser", null,
                "If the user has locked sensor-based rotation, this behaves the same as user, " +
                "otherwise it behaves the same as fullSensor and allows any of the 4 possible " +
                "screen orientations. Added in API level 18.")
        .add("locked", null,
                "Locks the orientation to its current rotation, whatever that is. Added in API " +
                "level 18.")
        .add("unspecified", null,
                "The default value. The system chooses the orientation.");
    }
}
