/*
 * Models a resource reference as a node whose single string field holds the reference text. Text
 * the user enters goes through setValue, which puts the expected type in front of a bare name.
 * validate checks the text against getPattern and against that type. Subclasses narrow the type by
 * overriding getExpectedType. Picking lists the app's resources of that type and passes the chosen
 * name back through setValue.
 */
package com.norteren.appbuilder2.app_types;

import android.os.Bundle;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types_extra.NodeOwner;
import com.norteren.appbuilder2.app_types_extra.RealApp;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A reference to a resource, such as "@drawable/icon", "@android:color/black" or a bare name. The
 * subclasses accept only references to one type of resource.
 */
@AClass(detail = "A reference to a resource")
public class ResourceReference extends AppObject implements AttributeSource, Action {

    /**
     * The form of a resource name, as used for view ids.
     */
    public static final Pattern resNamePattern = Pattern.compile("[a-zA-Z_][a-zA-Z0-9_]*");

    /**
     * Groups: 3 the package ("android" or "app"), 4 the resource type, 5 the name.
     */
    private static final Pattern refPattern =
            Pattern.compile("^(@((android|app)\\:)?([a-z]+)/)?([a-zA-Z_][0-9a-zA-Z_]*)$");

    /**
     * Holds the reserved words plus the literals true, false and null, none of which can be a Java
     * identifier; the package-name and class-name checks use it to refuse a part.
     */
    private static final Set<String> javaKeywords = new HashSet<>(Arrays.asList(
            "abstract", "assert", "boolean", "break", "byte", "case", "catch", "char", "class",
            "const", "continue", "default", "do", "double", "else", "enum", "extends", "final",
            "finally", "float", "for", "goto", "if", "implements", "import", "instanceof", "int",
            "interface", "long", "native", "new", "package", "private", "protected", "public",
            "return", "short", "static", "strictfp", "super", "switch", "synchronized", "this",
            "throw", "throws", "transient", "try", "void", "volatile", "while",
            "true", "false", "null"));

    @AField(valueField = true, mustHave = true, doNotDisplay = true)
    private StringValue ref;

    public static boolean isJavaKeyword(String name) {
        return javaKeywords.contains(name);
    }

    /**
     * The JSON form of a node of the given type referring to resource type/name, e.g.
     * ("IdReference", "id", "button1") refers to "@id/button1".
     */
    public static JSONObject makeJsonValue(String nodeType, String resType, String name) {
        try {
            JSONObject json = new JSONObject();
            json.put(KEY_TYPE, nodeType);
            // The reference text is built with no package, as "@type/name".
            json.put("ref", StringValue.makeJsonValue("@" + resType + "/" + name));
            return json;
        } catch (JSONException e) {
            // A JSONException is wrapped in an Error instead of being declared, so callers need no
            // handler.
            throw new Error(e);
        }
    }

    /**
     * In most cases ResourceReference must have a specific type of resource.
     *
     * @return a lower case string - the expected resource type (or empty string)
     */
    protected String getExpectedType() {
        // With the empty default, any resource type is accepted, a bare name is kept as it is and
        // the type-based picker is not offered.
        return "";
    }

    protected Pattern getPattern() {
        return refPattern;
    }

    /**
     * A plain string is taken as the reference.
     */
    @Override
    protected void initFromObject(Object value) {
        if (value instanceof String)
            setField("ref", StringValue.create((String) value));
    }

    public String getReference() {
        return ref.getString();
    }

    /**
     * The name part of the reference: "button1" for "@id/button1", and a bare name as it is.
     */
    public String getResourceName() {
        Matcher m = getPattern().matcher(getReference());
        // Text that does not match the pattern, such as a "?attr/x" theme reference, is returned
        // whole.
        return m.matches() ? m.group(5) : getReference();
    }

    @Override
    public String getAttributeValue() {
        return getReference();
    }

    /**
     * A bare name typed in is made a reference of the expected type, e.g. "icon" becomes
     * "@drawable/icon" in a DrawableReference.
     */
    @Override
    public void setValue(Object value) {
        if (value instanceof String) {
            String text = (String) value;
            String type = getExpectedType();
            // Only non-empty text that is not already a reference (starting with "@", or "?" for a
            // theme attribute) gets the prefix; "@android:drawable/x" stays as typed, and nothing
            // changes when there is no expected type.
            if (type.length() != 0 && text.length() != 0 && !text.startsWith("@")
                    && !text.startsWith("?"))
                text = "@" + type + "/" + text;
            setValueAsIs(text);
        }
    }

    public void setValueAsIs(String value) {
        ref.setValue(value);
    }

    @Override
    public void validate() {
        super.validate();
        String reference = getReference();
        if (reference.length() == 0) {
            // Each failing check returns at once, so only the first problem is reported.
            setInvalidStatus(true, "Must not be empty");
            return;
        }
        Matcher m = getPattern().matcher(reference);
        if (!m.matches()) {
            setInvalidStatus(true, "Invalid resource reference");
            return;
        }
        String type = m.group(4);
        String expected = getExpectedType();
        // A bare name has no group 4, so it passes this check; only an explicit type that differs
        // is flagged, e.g. "@string/a" where "drawable" is expected.
        if (type != null && expected.length() != 0 && !expected.equals(type))
            setInvalidStatus(true, "Must refer to a resource of type '" + expected + "'");
    }

    @Override
    public boolean canPick() {
        // An expected type is enough to offer a picker, whatever the superclass decides.
        return getExpectedType().length() != 0 || super.canPick();
    }

    /**
     * Offers the names of the app's resources of the expected type.
     */
    @Override
    public void cmdPick() {
        String type = getExpectedType();
        NodeOwner owner = getOwner();
        // Without an expected type, or outside a RealApp, the superclass's picker is used.
        if (type.length() == 0 || !(owner instanceof RealApp)) {
            super.cmdPick();
            return;
        }
        // The TreeSet sorts the names and drops duplicates before they are shown.
        Set<String> names = new TreeSet<>();
        ((RealApp) owner).collectResources(type, names);
        Bundle arg = new Bundle();
        arg.putString("what", "choice");
        arg.putStringArray("list", names.toArray(new String[0]));
        getAppViewer().openSelectDialog(this, "pickValue", arg);
    }

    @Override
    public void onSelectDialogResult(String tag, String result, Bundle arg) {
        // The dialog returns a bare name, so the type is added back here; setValue then leaves the
        // "@" text as it is.
        if (tag.equals("pickValue") && getExpectedType().length() != 0)
            setValue("@" + getExpectedType() + "/" + result);
        else
            super.onSelectDialogResult(tag, result, arg);
    }
}
