/*
 * Marks an activity as an entry point by appending two intent-filter children to its manifest
 * element. The first filter pairs the MAIN action with the LAUNCHER category. The second pairs an
 * action built from the package name with the DEFAULT category.
 */
package com.norteren.appbuilder2.app_types.activity;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.AppObject;
import com.norteren.appbuilder2.build.BuildContext;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

@AClass(detail = "")
public class Launcher extends AppObject {

    public void populateActivityElement(BuildContext context, Element activity) {
        // Nodes are created from the activity element's own document, because DOM requires a node
        // to belong to the document it is appended into.
        Document doc = activity.getOwnerDocument();
        Element intent = doc.createElement("intent-filter");
        Element action = doc.createElement("action");
        action.setAttribute("android:name", "android.intent.action.MAIN");
        intent.appendChild(action);
        Element category = doc.createElement("category");
        category.setAttribute("android:name", "android.intent.category.LAUNCHER");
        intent.appendChild(category);
        // Each filter is attached only after its children are added, and the launcher filter goes
        // in before the start filter.
        activity.appendChild(intent);

        Element startIntent = doc.createElement("intent-filter");
        Element startAction = doc.createElement("action");
        // For package org.sample.app the action name becomes appbuilder.start.org.sample.app.
        startAction.setAttribute("android:name", "appbuilder.start." + context.packageName);
        startIntent.appendChild(startAction);
        Element startCategory = doc.createElement("category");
        startCategory.setAttribute("android:name", "android.intent.category.DEFAULT");
        startIntent.appendChild(startCategory);
        activity.appendChild(startIntent);
    }
}
