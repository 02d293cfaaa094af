/*
 * Free-text note node that is also a List of CommonNode elements. Its text loads from "text_", or
 * from the legacy "text" key, and always saves as "text_". Edits come in through setValue as an
 * UpdateNode, and update then stores the text. Selection switches the card between a single
 * truncated line and the full multi-line text. collectNodesOfType and enumerateElements are
 * overridden with empty bodies, so this node adds nothing to either, not even its elements.
 */
package com.norteren.appbuilder2.app_types;

import android.content.Context;

import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.easyapp.AvailableCommands;
import com.norteren.appbuilder2.ui.app.TextField;
import com.norteren.appbuilder2.ui.app.ops.UpdateNode;

import java.util.Collection;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

@AClass(detail = "")
public class Comment extends List implements Action {
    public static final String KEY_TEXT = "text_";
    public static final String LEGACY_KEY_TEXT = "text";

    private String text;

    @Override
    protected void initFromJSON(JSONObject object) {
        text = object.optString(KEY_TEXT, "");
        object.remove(KEY_TEXT);
        // When both keys are present, the legacy value replaces the one read from "text_".
        if (object.has(LEGACY_KEY_TEXT)) { // convert legacy format
            text = object.optString(LEGACY_KEY_TEXT, "");
            object.remove(LEGACY_KEY_TEXT);
        }
        super.initFromJSON(object);
    }

    @Override
    protected void initNew() {
        super.initNew();
        text = "";
    }

    @Override
    public void getAvailableCommands(AvailableCommands result) {
        super.getAvailableCommands(result);
        result.canEdit = true;
    }

    @Override
    protected void getElementTypes(Set<Class<?>> result) {
        result.add(CommonNode.class);
    }

    @Override
    public Object getValue() {
        return text;
    }

    @Override
    public void onSelected() {
        reloadValue(true);
    }

    @Override
    public void onUnselected() {
        reloadValue(false);
    }

    /**
     * configureView reads the selection state itself, and invalidate makes the viewer redraw with
     * the new line mode.
     */
    private void reloadValue(boolean multiline) {
        android.view.View view = getAppViewer().getView(this);
        if (view != null) {
            configureView(view);
            getAppViewer().invalidate();
        }
    }

    private void configureView(android.view.View view) {
        android.view.View valueView = view.findViewById(R.id.cardValue);
        if (valueView instanceof android.widget.TextView) {
            android.widget.TextView textView = (android.widget.TextView) valueView;
            // Compares by identity with the viewer's selected node.
            if (getAppViewer().getSelectedNode() == this) {
                textView.setSingleLine(false);
            } else {
                textView.setSingleLine(true);
            }
        }
    }

    @Override
    public void bindView(android.view.View view, boolean isInCard) {
        super.bindView(view, isInCard);
        configureView(view);
    }

    @Override
    public void setValue(Object value) {
        if (value instanceof String) {
            JSONObject newData = new JSONObject();
            JSONObject oldData = new JSONObject();
            try {
                newData.put("value", value);
                oldData.put("value", this.text);
            } catch (JSONException je) {
            }
            UpdateNode op = new UpdateNode(this, newData, oldData);
            getAppViewer().execute(op);
        }
    }

    @Override
    public void update(JSONObject o) throws JSONException {
        // If "value" is absent, the current text is kept.
        text = o.optString("value", text);
        nodeChanged(this);
        updateCardValue();
    }

    /**
     * Multi-line only when this node is selected, matching configureView.
     */
    public android.view.View makeValueView(Context context, android.view.ViewGroup parent) {
        TextField result = new TextField(context);
        if (getAppViewer().getSelectedNode() == this) {
            result.setMultiLine(true);
        }
        return result;
    }

    @Override
    public JSONObject toJSON() throws JSONException {
        JSONObject result = super.toJSON();
        result.put(KEY_TEXT, text);
        return result;
    }

    @Override
    public String getCardValue() {
        if (getAppViewer().getSelectedNode() == this) {
            return text;
        } else {
            // Text of 30 characters or fewer is shown whole. Longer text is cut, so 45 characters
            // become the first 30 plus "...", 33 in all.
            if (text.length() > 30) {
                return text.substring(0, 30) + "...";
            } else {
                return text;
            }
        }
    }

    @Override
    public <T> void collectNodesOfType(Class<T> nodeType, Collection<T> result) {
    }

    @Override
    public <T> void enumerateElements(Collection<T> result, Class<T> elementType) {
    }
}
