/*
 * Represents one library dependency in group:name:version form. validate rejects it without a
 * subscription, then checks that the string is non-empty and matches the pattern. build passes the
 * same string to the build context.
 */
package com.norteren.appbuilder2.app_types.app.settings;

import com.norteren.appbuilder2.Subs;
import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.AppObject;
import com.norteren.appbuilder2.app_types.StringValue;
import com.norteren.appbuilder2.build.BuildContext;
import com.norteren.appbuilder2.build.Buildable;

import java.util.regex.Pattern;

@AClass(
    detail = "Declaration of a dependency on a library. The format is gradle-style group:name:version. An example: com.google.maps:google-maps-services:1.0.1"
)
public class Dependency extends AppObject implements Buildable {

    @AField(detail = "Dependency in gradle-style format 'group:name:version'", valueField = true)
    private StringValue name;

    /**
     * Matches three runs of non-whitespace joined by colons. For example,
     * com.google.maps:google-maps-services:1.0.1 matches and a:b fails, while a:b:c:d also matches
     * because colons count as non-whitespace.
     */
    static private final Pattern depPat = Pattern.compile(
        "^\\S+\\:\\S+\\:\\S+$"
    );

    @Override
    public void validate() {
        super.validate();
        // Without a subscription, the format checks are skipped and only this message is set.
        if (!Subs.haveSubscription()) {
            setInvalidStatus(true, "Subscription required");
            return;
        }
        String dep = name.getString();
        // An empty string also fails the pattern, so it gets two invalid calls.
        if (dep.length() == 0) setInvalidStatus(true, "Must not be empty");
        if (!depPat.matcher(dep).matches()) setInvalidStatus(
            true,
            "Invalid format"
        );
    }

    @Override
    public void build(BuildContext context) {
        context.addDependency(name.getString());
    }
}
