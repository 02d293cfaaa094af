/*
 * Walks the app tree and rewrites every Intent.Filter node, turning its single action, category
 * and data fields into an elements List with one typed child for each former field, then saves the
 * tree. A tree that cannot be read is left untouched with no error, while a failure to save is
 * raised as a MigrationException.
 */
package com.norteren.appbuilder2.easyapp.migration;

import com.norteren.appbuilder2.app_types.StringValue;
import com.norteren.appbuilder2.easyapp.AppInfo;

import java.io.IOException;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IntentFilterMigration extends Migration {

    private static final String DESCRIPTION =
            "Intent.Filter definition has changed to allow multiple elements of the same type.";

    @Override
    public String getDescription() {
        return DESCRIPTION;
    }

    @Override
    public void apply(String appName) throws MigrationException {
        final AppInfo appInfo = AppInfo.get(appName);
        JSONObject app;
        try {
            app = readApp(appInfo);
        } catch (IOException|JSONException e) {
            return;
        }
        visitNodes(app, new NodeVisitor() {
            @Override
            public void visit(JSONObject node, Stack<StackEntry> stack) {
                try {
                    if (isType(node, "Intent.Filter"))
                        migrateIntentFilter(node);
                } catch (JSONException e) {
                    // visit cannot throw checked exceptions, so JSON errors leave the walk as an
                    // Error and abort the migration before the tree is saved.
                    throw new Error(e);
                }
            }
        });
        try {
            updateApp(appInfo, app);
        } catch (IOException e) {
            throw new MigrationException(e);
        }


    }

    /**
     * Example: action VIEW plus category DEFAULT produce the elements Intent.Filter.Action named
     * VIEW and Intent.Filter.Category named DEFAULT. Children keep the order action, category,
     * data, and a filter with none of the three still gets an empty List.
     */
    private void migrateIntentFilter(JSONObject node) throws  JSONException {
        JSONObject list = new JSONObject();
        JSONArray elements = new JSONArray();
        list.put("_type", "List");
        list.put("list_", elements);
        if (node.has("action")) {
            String actionName = StringValue.getValue(node.getJSONObject("action"));
            node.remove("action");
            JSONObject action = new JSONObject();
            action.put("_type", "Intent.Filter.Action");
            action.put("name", StringValue.makeJsonValue(actionName));
            elements.put(action);
        }
        if (node.has("category")) {
            String categoryName = StringValue.getValue(node.getJSONObject("category"));
            node.remove("category");
            JSONObject category = new JSONObject();
            category.put("_type", "Intent.Filter.Category");
            category.put("name", StringValue.makeJsonValue(categoryName));
            elements.put(category);
        }
        if (node.has("data")) {
            // The data object is moved, not rebuilt, so it keeps its fields; only its _type is
            // overwritten.
            JSONObject data = node.getJSONObject("data");
            node.remove("data");
            data.put("_type", "Intent.Filter.Data");
            elements.put(data);
        }
        node.put("elements", list);
    }
}
