/*
 * Base type for every node in a project tree: it creates nodes, loads them from JSON, finds their
 * owner and app viewer, and runs the editor commands on them. create and fromJSON build a node
 * with its no-argument constructor, call setOwner, then call init, which picks the JSON,
 * plain-value or new-node setup path. The owner and app viewer are read lazily from the parent
 * chain and cached. Most cmd* and can* methods hand off to the ParentNode parent. Copy and paste
 * go through the system clipboard as an Intent tagged with AB_MIME. A node receives Deliveries
 * results when their target id matches getTargetId.
 */
package com.norteren.appbuilder2.app_types;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import com.norteren.android.tree.DecorEnhancer;
import com.norteren.android.tree.TreeNode;
import com.norteren.appbuilder2.Deliveries;
import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types_extra.MetaInfo;
import com.norteren.appbuilder2.app_types_extra.NodeOwner;
import com.norteren.appbuilder2.app_types_extra.NodeVisitor;
import com.norteren.appbuilder2.easyapp.AppViewer;
import com.norteren.appbuilder2.easyapp.AvailableCommands;
import com.norteren.appbuilder2.ui.app.EditDialog;
import com.norteren.appbuilder2.ui.app.TextField;
import com.norteren.appbuilder2.ui.main.ui.BottomAreaManager;
import com.norteren.appbuilder2.ui.main.ui.SelectDialogFragment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Any node in App Builder's projects.
 */
@AClass(hidden = true)
public abstract class CommonNode implements TreeNode, DecorEnhancer, Observer<Deliveries.Result> {

    public static final String KEY_ID = "_id_";
    public static final String KEY_TYPE = "_type";

    /**
     * setOwner runs before init, so the init paths can already draw ids from the owner; the
     * unchecked cast is sound because instantiate builds an instance of cl itself.
     */
    public static <T extends CommonNode> T create(Class<T> cl, Object value, NodeOwner owner) {
        countCreate++;
        CommonNode n = instantiate(cl);
        n.setOwner(owner);
        n.init(value);
        @SuppressWarnings("unchecked") T result = (T) n;
        return result;
    }

    /**
     * Sets the owner.
     *
     * @param owner the owner of these nodes
     */
    public void setOwner(NodeOwner owner) {
        this.owner = owner;
        if (owner != null) {
            // An id is drawn only while the node still has none, so calling setOwner again keeps
            // the existing id.
            if (id == 0) id = owner.nextId();
            appViewer = owner.getAppViewer();
        } else {
            // Clearing the flag lets getOwner look up the parent chain again on its next call.
            checkedParentOwner = false;
        }
    }

    /**
     * Dispatches on the value: a JSONObject loads through initFromJSON, any other non-null value
     * goes to initFromObject, and null goes to initNew.
     */
    public void init(Object value) {
        if (value instanceof JSONObject) {
            JSONObject j = (JSONObject) value;
            initFromJSON(j);
            // Every key still in the object after initFromJSON is passed to unrecognizedField, so
            // a key that is read must also be removed to avoid being logged; initFromJSON here
            // changes the caller's JSONObject.
            for (Iterator<String> i = j.keys(); i.hasNext(); ) {
                String key = i.next();
                unrecognizedField(key, j.opt(key));
            }
        } else if (value != null) {
            initFromObject(value);
        } else {
            initNew();
        }
        // Covers JSON without "_id_": optInt gives 0, so a new id is drawn here; a JSON value of 7
        // keeps id 7.
        if (id == 0 && getOwner() != null) id = getOwner().nextId();
    }

    public final NodeOwner getOwner() {
        // The parent is asked only once. checkedParentOwner becomes true after that lookup, so if
        // the parent also has no owner, later calls return null without walking the chain again.
        if (owner == null) {
            if (this.checkedParentOwner) return null;
            if (parent != null) {
                owner = parent.getOwner();
                checkedParentOwner = true;
            }
        }
        return owner;
    }

    protected void initFromObject(Object value) {
        Log.i("CommonNode", "init value ignored, class=" + getClass().getName() + ", value=" + value);
    }

    protected void initFromJSON(JSONObject j) {
        // Removes the type and id keys after reading them so init does not report them as
        // unrecognized.
        j.remove(KEY_TYPE);
        id = j.optInt(KEY_ID, 0);
        j.remove(KEY_ID);
    }

    protected void initNew() {
        // Always draws a fresh id, even when setOwner already assigned one.
        if (getOwner() != null) id = getOwner().nextId();
    }

    protected void unrecognizedField(String key, Object value) {
        Log.i("CommonNode", "unrecognized field '" + key + "' in class " + getClass().getName() + " with value of type " + (value == null ? "null" : value.getClass().getName()));
    }

    protected void wrongFieldValue(JSONObject j, String key) {
        throw new Error("The app is corrupted. Wrong value for field '" + key + "' in class " + getClass().getName());
    }

    /**
     * A CommonNode is returned as it is. JSON with "_type" goes through fromJSON. Other raw values
     * are first wrapped by convertPrimitives, and any value that is still not a node, such as JSON
     * without "_type" or null, becomes an UnknownType.
     */
    public CommonNode convertValue(Object v, Class<? extends CommonNode> cl) {

        if (!(v instanceof JSONObject) && !(v instanceof CommonNode)) {
            long n0 = System.nanoTime();
            v = convertPrimitives(v, cl);
            long n1 = System.nanoTime();
            // Adds the nanoseconds spent in convertPrimitives to the static running total.
            totalCP += n1 - n0;
        }

        CommonNode n;

        if (v instanceof CommonNode) {
            n = (CommonNode) v;
        } else if (v instanceof JSONObject && ((JSONObject) v).has(KEY_TYPE)) {
            n = fromJSON(v, getOwner());
            if (n == null) return null;
        } else {
            n = create(UnknownType.class, v, getOwner());
        }

        return n;
    }

    /**
     * cl is used only when it is a concrete class. Examples: "abc" with cl null gives a
     * StringValue, 3 with an abstract cl gives an IntegerValue, and 3.5 gives a DoubleValue.
     * Booleans always become BooleanValue, and values of any other type are returned unchanged.
     */
    public Object convertPrimitives(Object v, Class cl) {

        countCP++;
        if (v instanceof String) {
            if (cl != null && !cl.isInterface() && !Modifier.isAbstract(cl.getModifiers())) {
                v = create(cl, v, getOwner());
            } else {
                v = create(StringValue.class, v, getOwner());
            }
        } else if (v instanceof Boolean) {
            v = create(BooleanValue.class, v, getOwner());
        } else if (v instanceof Number) {
            if (cl != null && !cl.isInterface() && !Modifier.isAbstract(cl.getModifiers())) {
                v = create(cl, v, getOwner());
            } else if (v instanceof Integer || v instanceof Long) {
                v = create(IntegerValue.class, v, getOwner());
            } else {
                v = create(DoubleValue.class, v, getOwner());
            }
        }

        return v;
    }

    public void nodeChanged(CommonNode n) {

        if (getOwner() != null) {
            getOwner().nodeChanged(n);
        }

    }

    public TreeNode getParent() {
        return parent;
    }

    public ParentNode getParentObject() {
        return parent;
    }

    /**
     * Returns this node itself when it has no parent; otherwise it follows parent links up to the
     * topmost node.
     */
    public CommonNode getRoot() {
        if (parent == null) return this;
        CommonNode p = parent;
        while (p.parent != null) {
            p = p.parent;
        }
        return p;
    }


    protected void setParent(ParentNode parent) {

        this.parent = parent;
        // A new parent may have a different owner, so the cached result of the owner lookup is
        // reset.
        checkedParentOwner = false;

        // An owner set earlier takes precedence; only a node without one takes the parent's owner.
        if (this.owner == null && parent != null) {
            this.owner = parent.getOwner();
        }

    }

    protected void setField(Field f) {
        field = f;
    }

    public Field getField() {
        return field;
    }

    protected void setAttrName(String attrName) {
        this.attrName = attrName;
    }

    protected String getAttrName() {
        return attrName;
    }

    protected String getFieldName() {
        // The attribute name takes precedence over the reflected field's name, and the result is
        // null when neither is set.
        if (attrName != null) return attrName;
        if (field != null) return field.getName();
        return null;
    }

    public String getPasteFieldName() {
        // Set only by getClipboardNode, from the "name" entry that cmdCopy stores in the
        // clipboard.
        return pasteFieldName;
    }

    public <T>T getAscendant(Class<T> cl) {
        // The search starts at the parent, so this node itself never matches.
        CommonNode p = parent;
        while (p != null) {
            if (cl.isAssignableFrom(p.getClass())) return (T) p;
            p = p.parent;
        }
        return null;
    }

    public void setAppViewer(AppViewer appViewer) {
        this.appViewer = appViewer;
    }

    public AppViewer getAppViewer() {
        // The viewer is taken from the parent chain on first use and cached. An orphan node, or a
        // chain that provides no viewer, causes an Error instead of a null result.
        if (appViewer == null) {

            if (parent != null) {
                appViewer = parent.getAppViewer();
            } else {
                throw new Error("getAppViewer on orphaned node, class=" + getClass().getName());
            }

        }
        if (appViewer == null) {
            throw new Error("No appViewer, class=" + getClass().getName());
        }
        return appViewer;
    }

    public boolean isAscendantOf(CommonNode n) {
        return false;
    }

    public <T>void collectNodesOfType(Class<T> cl, Collection<T> c) {
        if (cl.isAssignableFrom(this.getClass())) {
            c.add((T) this);
        }
    }


    protected void renumber() {
        // Gives a pasted copy a new id from the current owner, so it does not reuse the id of the
        // node it was copied from; without an owner the id goes back to 0.
        if (getOwner() != null) id = getOwner().nextId(); else id = 0;
    }

    public long getId() {
        return id;
    }

    public int getIntId() {
        return id;
    }

    public boolean isHidden() {
        if (parent != null) {
            return parent.isChildHidden(this);
        } else {
            return false;
        }
    }

    public void getAvailableCommands(AvailableCommands ac) {
        ParentNode p = parent;
        // A root node leaves every flag in ac untouched, so the root gets no commands from this
        // method.
        if (p != null) {
            ac.canRemove = p.canRemoveChild(this);
            ac.canChange = p.canChangeChildType(this);
            ac.canPick = canPick();
            ac.canCopy = true;
            // canPaste and canPasteAdd each read and parse the clipboard again on every call.
            ac.canPaste = canPaste();
            ac.canPasteAdd = canPasteAdd();
            ac.canMoveUp = p.canMoveUpChild(this);
            ac.canMoveDown = p.canMoveDownChild(this);
        }
    }

    public String getHelp() {
        ParentNode p = parent;
        if (p != null) {
            return p.getHelpForChild(this);
        } else {
            return getHelpId();
        }
    }

    public String getHelpId() {
        return "ch_" + MetaInfo.classToType(getClass());
    }

    /**
     * Returns a node only when the clip has exactly one item whose Intent has type AB_MIME and a
     * "node" extra holding text wrapped in braces. The "value" object is built without an owner,
     * and any parse or build failure is logged and gives null.
     */
    protected CommonNode getClipboardNode() {

        JSONObject j = null;

        AppViewer av = getAppViewer();
        if (av == null) return null;
        android.app.Activity a = av.getActivity();
        if (a == null) return null;

        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm.hasPrimaryClip()) {
            ClipData cd = cm.getPrimaryClip();
            if (cd != null && cd.getItemCount() == 1) {
                Intent intent = cd.getItemAt(0).getIntent();
                if (intent != null && AB_MIME.equals(intent.getType()) && intent.hasExtra("node")) {
                    String s = intent.getStringExtra("node");

                    if (s.startsWith("{") && s.endsWith("}")) {
                        try {
                            j = new JSONObject(s);
                        } catch (JSONException e) {
                            // Ignore because the text in clipboard is not JSON
                        }
                    }

                }
            }
        }

        if (j == null) return null;
        try {
            CommonNode cn = fromJSON(j.getJSONObject("value"), null);
            // Keeps the copied field name so a parent can tell which attribute the copy came from.
            cn.pasteFieldName = j.optString("name", null);
            return cn;
        } catch (Throwable e) {
            Log.e("CommonNode", "clipboard", e);
            return null;
        }
    }

    public boolean canPaste() {
        CommonNode cn = getClipboardNode();
        return cn != null && canPaste(cn);
    }

    public boolean canPasteAdd() {
        CommonNode cn = getClipboardNode();
        if (cn == null) return false;
        return canPasteAdd(cn);
    }

    public boolean canPasteAdd(CommonNode cn) {
        ParentNode p = parent;
        return p != null && p.canPasteAddChild(this, cn);
    }

    public boolean canPaste(CommonNode cn) {
        ParentNode p = parent;
        return p != null && p.canReplaceChild(this, cn);
    }

    public boolean canPick() {
        ParentNode p = parent;
        return p != null && p.canPickChild(this);
    }

    public String getCardName() {
        if (parent != null) {
            return parent.getChildCardName(this);
        }

        return MetaInfo.classToType(getClass());
    }

    public String getCardType() {

        ParentNode p = parent;
        if (p != null) {
            return p.getChildCardType(this);
        } else {
            return null;
        }

    }

    public String getCardValue() {
        return null;
    }

    public int getValueLayout() {
        // The layout is 0 when there is no card value or when getTextFieldLayout returns 0, as it
        // does in this class.
        if (getCardValue() == null) return 0; else return getTextFieldLayout();
    }

    public void bindView(View v, boolean canEdit) {

        ViewGroup vg = (ViewGroup) v;

        TextView tvCardName = (TextView) v.findViewById(R.id.cardName);
        TextView tvCardType = (TextView) v.findViewById(R.id.cardType);
        View tvCardValue = vg.findViewById(R.id.cardValue);

        String cardName = getCardName();
        if (cardName == null || cardName.length() == 0) {
            tvCardName.setVisibility(View.GONE);
        } else {
            tvCardName.setText(cardName);
            tvCardName.setVisibility(View.VISIBLE);
        }

        String cardType = getCardType();
        if (cardType == null || cardType.length() == 0) {
            tvCardType.setVisibility(View.GONE);
        } else {
            tvCardType.setText(cardType);
            tvCardType.setVisibility(View.VISIBLE);
        }

        // Only a 0 layout with a TextView slot shows the text value here; in every other case the
        // value slot is hidden.
        if (getValueLayout() == 0 &&
                tvCardValue instanceof TextView
        ) {
            TextView tv = (TextView) tvCardValue;
            String cardValue = getCardValue();

            if (cardValue == null || cardValue.length() == 0) {
                tv.setVisibility(View.GONE);
            } else {
                tv.setText(cardValue);
                tv.setVisibility(View.VISIBLE);
            }
        } else {
            tvCardValue.setVisibility(View.GONE);
        }

    }

    public void enhanceDecor(View row) {

        ImageView iv = (ImageView) row.findViewById(R.id.foldButton);

        int q;

        // Invalid takes precedence over an invalid child, which takes precedence over the normal
        // icon.
        if (invalid) {
            q = R.drawable.fold_button_invalid;
        } else if (hasInvalidChild) {
            q = R.drawable.fold_button_child_invalid;
        } else {
            q = R.drawable.fold_button_normal;
        }

        iv.setBackgroundResource(q);

    }

    public List<TreeNode> getChildren() {
        return null;
    }

    public void onSelected() {
    }

    public void onUnselected() {
    }

    public void updateCardValue() {
        AppViewer av = getAppViewer();
        View tm = av.getView(this);
        // Does nothing when the node has no view on screen or its value slot is not a TextField.
        if (tm == null) return;
        View tv = tm.findViewById(R.id.cardValue);
        if (!(tv instanceof TextField)) return;
        ((TextField) tv).update();
    }

    public void finishEditing() {
    }

    public void cmdAdd() {
    }

    public void cmdChange() {
        ParentNode p = parent;
        if (p != null) p.changeChild(this);
    }

    public static void copyToClipboard(Context ctx, String text) {
        // Wraps the text in an Intent extra under AB_MIME, which is the shape getClipboardNode
        // checks for.
        Intent intent = new Intent();
        intent.putExtra("node", text);
        intent.setType(AB_MIME);

        ClipboardManager cm = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        String[] mimeTypes = {AB_MIME};
        cm.setPrimaryClip(new ClipData("App Builder Value", mimeTypes, new ClipData.Item(intent)));
    }

    public void cmdCopy() {
        try {
            JSONObject j = toJSON();
            // The clipboard text has the form {"value": node JSON, "name": field name}, where the
            // name comes from the reflected field before attrName.
            JSONObject j2 = new JSONObject();
            j2.put("value", j);
            String n = field != null ? field.getName() : attrName;
            j2.put("name", n);
            String text = j2.toString();
            AppCompatActivity a = getAppViewer().getActivity();
            copyToClipboard(a, text);
            if (Build.VERSION.SDK_INT <= 32) {
                Toast.makeText(a, "Copied into clipboard", Toast.LENGTH_SHORT).show();
            }
            // Button states are refreshed so paste commands reflect the new clipboard content; a
            // JSONException skips the copy without any message.
            if (appViewer != null) {
                appViewer.invalidateButtons();
            }
        } catch (JSONException e) {
        }
    }

    public void cmdEdit() {
        // Called for its side effect of filling the cached appViewer field, which the next line
        // then reads.
        getAppViewer();
        if (appViewer == null) return;
        AppCompatActivity a = appViewer.getActivity();
        if (a == null) return;
        EditDialog.show(a, this);
    }

    public void cmdPaste() {
        CommonNode cn = getClipboardNode();
        if (cn == null) return;
        // The owner is attached before renumber, so the pasted node gets an id from the current
        // owner and not 0.
        cn.setOwner(getOwner());
        cn.renumber();
        parent.replaceChild(this, cn);
    }

    public void pasteAdd(CommonNode cn) {}

    public void cmdPasteAdd() {
        CommonNode cn = getClipboardNode();
        if (cn == null) return;
        cn.setOwner(getOwner());
        cn.renumber();
        pasteAdd(cn);
    }

    public void cmdPick() {
        ParentNode p = parent;
        if (p != null) p.pickChild(this);
    }

    public void cmdMoveDown() {

        ParentNode p = parent;

        if (p != null) {
            p.moveDown(this);
        }

    }

    public void cmdMoveUp() {

        ParentNode p = parent;

        if (p != null) {
            p.moveUp(this);
        }

    }

    public void cmdRemove() {
        ParentNode p = parent;
        if (p != null) p.removeChild(this);
    }

    public boolean getEditing() {
        return isEditing;
    }

    public void setEditing(boolean value) {
        isEditing = value;
    }

    /**
     * Walks up from the parent, never this node, and returns the nearest ancestor that is an
     * Activity.
     */
    public Activity findParentActivity() {
        ParentNode p = getParentObject();
        while (p != null) {
            if (p instanceof Activity) return (Activity) p;
            p = p.getParentObject();
        }
        return null;
    }

    public AppBase getApp() {
        ParentNode p = getParentObject();
        while (p != null) {
            if (p instanceof AppBase) return (AppBase) p;
            p = p.getParentObject();
        }
        return null;
    }

    /**
     * Writes only the id and type keys, which fromJSON and initFromJSON read back; a JSONException
     * from put is turned into an Error.
     */
    public JSONObject toJSON() throws JSONException {
        JSONObject j = new JSONObject();
        try {
            j.put(KEY_ID, id);
            j.put(KEY_TYPE, MetaInfo.classToType(getClass()));
            return j;
        } catch (JSONException e) {
            throw new Error(e);
        }
    }

    public void update(JSONObject o) throws JSONException {
        throw new JSONException("not supported for this object: " + getClass().getName());
    }

    public <T>void enumerate(Collection<T> dest, Class<T> cl) {
        // A null class accepts every node.
        if (cl == null || cl.isAssignableFrom(getClass())) {
            dest.add((T) this);
        }
    }

    public CommonNode findNodeById(int id) {
        // Checks only this node's own id.
        return this.id == id ? this : null;
    }


    public boolean isInvalid() {
        return invalid;
    }

    public String getWhyInvalid() {
        return whyInvalid;
    }

    public CharSequence getHint() {
        CharSequence r;
        // A hint set on this node overrides the one its parent supplies.
        if (hint != null) {
            r = hint;
        } else {
            ParentNode p = this.parent;
            if (p == null) {
                return null;
            } else {
                r = p.getChildHint(this);
            }
        }

        return r;
    }

    public void setHint(CharSequence v) {
        hint = v;
    }

    public String validateInput(String v) {
        ParentNode p = parent;
        // Input is accepted (null) when there is no parent to validate it.
        return p != null ? parent.validateChildInput(this, v) : null;
    }

    public void clearInvalid() {
        invalid = false;
        whyInvalid = null;
    }

    public void validate() {

    }

    public void setInvalidStatus(boolean value, String reason) {

        this.invalid = value;
        this.whyInvalid = reason;

    }

    public void setHasInvalidChild(boolean value) {
        hasInvalidChild = value;
    }

    public boolean hasInvalidChild() {
        return hasInvalidChild;
    }

    public boolean hasChildren() {
        return false;
    }

    public int getTextFieldLayout() {
        return 0;
    }

    public void getResourceNames(String resType, Collection<String> c) {}

    public void updateBottomArea(BottomAreaManager bam) {}

    public void updateFromOldVersion(int version) {}

    public void startEditing() {}

    public Object getValue() { return null; }

    public void setValue(Object value) {}

    private Field field;

    private NodeOwner owner;

    /**
     * Node id returned by getId(). The initial value is zero.
     */
    private int id;

    private boolean isEditing;

    private ParentNode parent;

    /**
     * True once getOwner has asked the parent for an owner; cleared by setParent and by
     * setOwner(null).
     */
    private boolean checkedParentOwner;

    private AppViewer appViewer;

    private String pasteFieldName;

    private String attrName;

    private boolean invalid;

    private boolean hasInvalidChild;

    private String whyInvalid;

    private CharSequence hint;

    /**
     * Running total, in nanoseconds, of the time convertValue spends in convertPrimitives.
     */
    public static long totalCP;

    /**
     * Call counters, incremented in convertPrimitives, fromJSON and create.
     */
    public static int countCP, countFromJSON, countCreate;

    /**
     * A MIME type to determine whether clipboard has a node in JSON format.
     */
    public static final String AB_MIME = "application/appbuilder";

    /**
     * Fails with an Error when the input is not a JSONObject or has no "_type". A type unknown to
     * MetaInfo is loaded as UnknownType, and the owner is set before init, as in create.
     */
    public static CommonNode fromJSON(Object o, NodeOwner owner) {

        countFromJSON++;
        if (!(o instanceof JSONObject)) {
            throw new Error("Expected JSONObject, got " + (o == null ? "null" : o.getClass().getName()));
        }

        JSONObject j = (JSONObject) o;
        String type = j.optString(KEY_TYPE, null);
        if (type == null) {
            throw new Error("No type");
        }

        Class<? extends CommonNode> cl;

        if (!MetaInfo.hasType(type)) {
            cl = UnknownType.class;
        } else {
            cl = MetaInfo.typeToClass(type);
        }

        CommonNode node = instantiate(cl);
        node.setOwner(owner);
        node.init(j);

        return node;
    }

    /**
     * Needs an accessible no-argument constructor; reflection failures are rethrown as an Error.
     */
    public static CommonNode instantiate(Class<? extends CommonNode> cl) {
        try {
            return cl.newInstance();
        } catch (IllegalAccessException | InstantiationException e) {
            throw new Error(e);
        }
    }

    /**
     * Class name plus id, with the owner id appended when there is one; onChanged matches
     * delivered results against this string.
     */
    public String getTargetId() {
        if (getOwner() == null) {
            return getClass().getName() + "-" + getId();
        } else {
            return getClass().getName() + "-" + getId() + "-" + getOwner().getOwnerId();
        }
    }

    public void onSelectDialogResult(String selType, String selId, Bundle args) {
    }

    public void onResultDelivered(Deliveries.Result result) {
        if (result instanceof SelectDialogFragment.SelectionResult) {
            SelectDialogFragment.SelectionResult r = (SelectDialogFragment.SelectionResult) result;
            Bundle b = r.args;
            // The "_op_" argument is passed on as the selection type.
            String type = b.getString("_op_");
            String id = r.itemId;
            onSelectDialogResult(type, id, b);
        }
    }

    @Override
    public void onChanged(Deliveries.Result result) {
        if (result == null) return;
        // Any non-null result detaches this observer, so observeResult must be called again to
        // receive another result.
        Deliveries.removeObserver(this);
        String targetId = getTargetId();
        if (targetId != null && targetId.equals(result.targetId)) {
            onResultDelivered(result);
        }
    }

    public void observeResult() {
        AppViewer av = getAppViewer();
        AppCompatActivity a = av.getActivity();
        Deliveries.observeResult(a, this);
    }

    public boolean visitRecursive(NodeVisitor nv) {
        // Visits only this node and passes on the visitor's result.
        return nv.visit(this);
    }
}
