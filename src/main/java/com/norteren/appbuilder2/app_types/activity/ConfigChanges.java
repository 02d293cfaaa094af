/*
 * Builds the pipe-separated configChanges attribute value from a set of optional boolean flags,
 * one flag per kind of configuration change. Each flag is a BooleanValue field described by AField
 * metadata. getAttributeValue checks the flags in a fixed order, and add joins the chosen names
 * with '|' separators. A flag that is null or false is left out, so an object with no flags set
 * yields an empty string.
 */
package com.norteren.appbuilder2.app_types.activity;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.AppObject;
import com.norteren.appbuilder2.app_types.AttributeSource;
import com.norteren.appbuilder2.app_types.BooleanValue;

@AClass(detail = "Lists configuration changes that the activity will handle itself.")
public class ConfigChanges extends AppObject implements AttributeSource {

    /**
     * Of all the flags, only density, layoutDirection, screenSize and smallestScreenSize carry an
     * api value in their annotation; the rest have none.
     */
    @AField(detail = "The display density has changed - the user might have specified a different display scale, or a different display might now be active.", api = 24, init = "true", types = "boolean")
    private BooleanValue density;
    @AField(detail = "The font scaling factor has changed - the user has selected a new global font size.", init = "true", types = "boolean")
    private BooleanValue fontScale;
    @AField(detail = "The keyboard type has changed - for example, the user has plugged in an external keyboard.", init = "true", types = "boolean")
    private BooleanValue keyboard;
    @AField(detail = "The keyboard accessibility has changed - for example, the user has revealed the hardware keyboard.", init = "true", types = "boolean")
    private BooleanValue keyboardHidden;
    @AField(detail = "The layout direction has changed - for example, changing from left-to-right (LTR) to right-to-left (RTL).", api = 17, init = "true", types = "boolean")
    private BooleanValue layoutDirection;
    @AField(detail = "The locale has changed - the user has selected a new language that text should be displayed in.", init = "true", types = "boolean")
    private BooleanValue locale;
    @AField(detail = "The IMSI mobile country code (MCC) has changed - a SIM has been detected and updated the MCC.", init = "true", types = "boolean")
    private BooleanValue mcc;
    @AField(detail = "The IMSI mobile network code (MNC) has changed - a SIM has been detected and updated the MNC.", init = "true", types = "boolean")
    private BooleanValue mnc;
    @AField(detail = "The navigation type (trackball/dpad) has changed. (This should never normally happen.)", init = "true", types = "boolean")
    private BooleanValue navigation;
    @AField(detail = "The screen orientation has changed - the user has rotated the device.", init = "true", types = "boolean")
    private BooleanValue orientation;
    @AField(detail = "The screen layout has changed - a different display might now be active.", init = "true", types = "boolean")
    private BooleanValue screenLayout;
    @AField(detail = "The current available screen size has changed. This represents a change in the currently available size, relative to the current aspect ratio, so will change when the user switches between landscape and portrait.", api = 13, init = "true", types = "boolean")
    private BooleanValue screenSize;
    @AField(detail = "The physical screen size has changed. This represents a change in size regardless of orientation, so will only change when the actual physical screen size has changed such as switching to an external display. A change to this configuration corresponds to a change in the smallestWidth configuration.", api = 13, init = "true", types = "boolean")
    private BooleanValue smallestScreenSize;
    /**
     * The field is named touchScreen, but the token written for it is the lowercase "touchscreen".
     */
    @AField(detail = "The touchscreen has changed. (This should never normally happen.)", init = "true", types = "boolean")
    private BooleanValue touchScreen;
    @AField(detail = "The user interface mode has changed - the user has placed the device into a desk or car dock, or the night mode has changed.", init = "true", types = "boolean")
    private BooleanValue uiMode;

    /**
     * Appends item, putting '|' in front only when the buffer already holds text, so no leading or
     * trailing separator appears; for example, adding "locale" and then "mcc" to an empty buffer
     * gives "locale|mcc".
     */
    private void add(StringBuffer text, String item) {
        if (text.length() != 0) {
            text.append('|');
        }
        text.append(item);
    }

    /**
     * Token order follows these checks, not the order in which flags were set. For example, with
     * only orientation and screenSize true and every other flag false or null, the result is
     * "orientation|screenSize".
     */
    @Override
    public String getAttributeValue() {
        StringBuffer result = new StringBuffer();
        // The null test comes first, so unset fields are skipped instead of being dereferenced.
        if (density != null && density.getBoolean()) {
            add(result, "density");
        }
        if (fontScale != null && fontScale.getBoolean()) {
            add(result, "fontScale");
        }
        if (keyboard != null && keyboard.getBoolean()) {
            add(result, "keyboard");
        }
        if (keyboardHidden != null && keyboardHidden.getBoolean()) {
            add(result, "keyboardHidden");
        }
        if (layoutDirection != null && layoutDirection.getBoolean()) {
            add(result, "layoutDirection");
        }
        if (locale != null && locale.getBoolean()) {
            add(result, "locale");
        }
        if (mcc != null && mcc.getBoolean()) {
            add(result, "mcc");
        }
        if (mnc != null && mnc.getBoolean()) {
            add(result, "mnc");
        }
        if (navigation != null && navigation.getBoolean()) {
            add(result, "navigation");
        }
        if (orientation != null && orientation.getBoolean()) {
            add(result, "orientation");
        }
        if (screenLayout != null && screenLayout.getBoolean()) {
            add(result, "screenLayout");
        }
        if (screenSize != null && screenSize.getBoolean()) {
            add(result, "screenSize");
        }
        if (smallestScreenSize != null && smallestScreenSize.getBoolean()) {
            add(result, "smallestScreenSize");
        }
        if (touchScreen != null && touchScreen.getBoolean()) {
            // The emitted token is lowercase here, unlike the camel-case field name.
            add(result, "touchscreen");
        }
        if (uiMode != null && uiMode.getBoolean()) {
            add(result, "uiMode");
        }
        // Returns an empty string when no flag is true.
        return result.toString();
    }
}
