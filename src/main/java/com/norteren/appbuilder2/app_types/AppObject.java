/*
 * Abstract tree node whose children live in annotated Java fields that are found by reflection
 * through MetaInfo, rather than in a list. JSON input goes through initFromJSON and initField,
 * where values are converted and written by setField; names the class does not declare are parked
 * under invalidFields, and toJSON writes the fields back out. The tree walks (renumber, visits,
 * owner propagation, enumeration, id lookup) all iterate the same MetaInfo field list. UI commands
 * open select dialogs through the app viewer, and onSelectDialogResult turns each answer into an
 * op object that is passed to the viewer's execute. The field chosen as the object's own value
 * (valueField) is set in init and is shown as this node's value instead of as a child.
 */
package com.norteren.appbuilder2.app_types;

import android.os.Bundle;
import android.util.Log;

import com.norteren.android.tree.TreeNode;
import com.norteren.appbuilder2.AppBuilder;
import com.norteren.appbuilder2.Stats;
import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.abgen.MetaData;
import com.norteren.appbuilder2.app_types_extra.MetaInfo;
import com.norteren.appbuilder2.app_types_extra.NodeOwner;
import com.norteren.appbuilder2.app_types_extra.NodeVisitor;
import com.norteren.appbuilder2.app_types_extra.ScopeVarInfo;
import com.norteren.appbuilder2.app_types_extra.SpecialConversions;
import com.norteren.appbuilder2.easyapp.AvailableCommands;
import com.norteren.appbuilder2.ui.app.ops.AddField;
import com.norteren.appbuilder2.ui.app.ops.RemoveField;
import com.norteren.appbuilder2.ui.app.ops.SetFieldValue;
import com.norteren.appbuilder2.ui.app.ops.UpdateNode;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@AClass(detail = "A collection of fields.")
abstract public class AppObject extends ParentNode {

	@Override
	protected void initFromJSON(JSONObject json) {
		super.initFromJSON(json);
		// names() returns a separate array, so removing keys from json inside the loop does not
		// disturb the iteration.
		JSONArray fields = json.names();
		if (fields != null) {
			for (int i = 0, length = fields.length(); i < length; i++) {
				// For example, with {"comment": ..., "zzz": 1} where zzz is not a declared field,
				// both keys are consumed and removed: comment is set, and zzz goes to
				// invalidFields.
				String fieldName = fields.optString(i);
				// consumed entries are removed from the source object
				if (initField(fieldName, json.opt(fieldName)))
					json.remove(fieldName);
			}
		}
		// Runs after every JSON key has been applied, so only must-have fields the input left
		// empty get default values.
		initMandatoryFields();
	}

	@Override
	protected void initNew() {
		super.initNew();
		// valueField is null when the class declares no value field; in that case only the
		// mandatory fields are filled.
		if (valueField != null) {
			CommonNode initValue = makeFieldInitValue(valueField
					.getName());
			setField(valueField.getName(), initValue);
		}
		initMandatoryFields();
	}

	@Override
	protected void renumber() {
		super.renumber();
		// Children are visited in MetaInfo's field order after the ParentNode part has been
		// renumbered.
		Iterator<Field> fields = MetaInfo.getFields(getClass());
		while (fields.hasNext()) {
			CommonNode child = getFieldValue(fields.next());
			if (child != null)
				child.renumber();
		}
	}


	@Override
	public boolean visitRecursive(NodeVisitor visitor) {
		// Stops as soon as super or any field child returns true, so later fields are not visited.
		if (super.visitRecursive(visitor))
			return true;

		Iterator<Field> fields = MetaInfo.getFields(getClass());
		while (fields.hasNext()) {
			CommonNode child = getFieldValue(fields.next());
			if (child != null && child.visitRecursive(visitor))
				return true;
		}
		return false;
	}


	public CommonNode makeFieldInitValue(String fieldName) {
		// The class and initial value come from the field's metadata, and the new node gets this
		// object's owner.
		CommonNode node = CommonNode.create(MetaInfo.getInitClass(getClass(), fieldName), MetaInfo.getInitValue(getClass(), fieldName), getOwner());
		if (node instanceof AppObject) {
			String comment = MetaInfo.comment(MetaInfo.getField(getClass(), fieldName));
			// A non-empty comment in the field's metadata becomes a Comment child of the new
			// object.
			if (comment.length() != 0)
				((AppObject) node).setField("comment", CommonNode.create(Comment.class, comment, getOwner()));
		}

		if (node instanceof Sequence) {
			addScopeVarInfo((Sequence) node, fieldName);
		}
		return node;

	}

	public void addScopeVarInfo(Sequence node, String fieldName) {
		// Looks for a static companion array named after the field, for example "body" gives
		// "body_svi".
		Field specialField = MetaInfo.findSpecialField(getClass(), fieldName + "_svi");
		if (specialField != null) {
			try {
				// The companion is static, so it is read with a null instance.
				ScopeVarInfo[] varInfos = (ScopeVarInfo[]) specialField.get(null);
				// add variables defined within sequence itself
				for (int i = 0, length = varInfos.length; i < length; i++) {
					// Each ScopeVarInfo becomes a ScopeVariable node appended to the sequence, in
					// array order.
					node.add(CommonNode.create(ScopeVariable.class, varInfos[i], getOwner()));
				}
			} catch (IllegalAccessException e) {
				// On failure the error is logged and the sequence keeps whatever variables were
				// added before it.
				Log.e("AppObject", "error", e);
			}
		}
	}


	@Override
	public CharSequence getChildHint(CommonNode child) {
		Field field = child.getField();
		return field != null ? MetaInfo.hint(field) : null;
	}

	@Override
	public <T> void collectNodesOfType(Class<T> type, Collection<T> collection) {
		super.collectNodesOfType(type, collection);
		Iterator<String> fieldNames = MetaInfo.getFieldNames(getClass());
		while (fieldNames.hasNext()) {
			CommonNode child = getFieldValue(fieldNames.next());
			if (child != null)
				child.collectNodesOfType(type, collection);
		}
	}

	/**
	 * Held through weak references so this object does not keep listeners alive; cleared
	 * references are skipped when notifying.
	 */
	private final ArrayList<WeakReference<ObjectListener>> listeners = new ArrayList<WeakReference<ObjectListener>>();

	/**
	 * Type codes passed as the type argument of ObjectListener.onObjectChanged.
	 */
	public static final int CHANGE_TYPE_FIELD_CHANGED = 1;
	public static final int CHANGE_TYPE_FIELD_REMOVED = 2;
	/**
	 * Holds the nanoseconds taken by the most recent initMandatoryFields call; each call
	 * overwrites it.
	 */
	public static long totalIMF = 0;

	public interface ObjectListener {
		void onObjectChanged(AppObject object, int type, Object what[]);
	}

	public void addListener(ObjectListener listener) {
		listeners.add(new WeakReference<ObjectListener>(listener));
	}

	private void notifyListeners(int type, Object what[]) {
		Iterator<WeakReference<ObjectListener>> it = listeners.iterator();
		while (it.hasNext()) {
			WeakReference<ObjectListener> ref = it.next();
			ObjectListener listener = ref.get();
			if (listener != null) {
				listener.onObjectChanged(this, type, what);
			}
		}
	}

	public <T> void enumerateFieldValues(Collection<T> collection,
										 Class<T> type) {
		Iterator<Field> iterator = MetaInfo.getFields(getClass());
		while (iterator.hasNext()) {
			CommonNode child = getFieldValue(iterator.next());
			if (child != null)
				child.enumerate(collection, type);
		}
	}

	@Override
	public <T> void enumerate(Collection<T> collection, Class<T> type) {
		super.enumerate(collection, type);
		enumerateFieldValues(collection, type);
	}

	@Override
	public void setOwner(NodeOwner owner) {
		// The new owner is pushed down to every non-null field child as well as to this node.
		super.setOwner(owner);
		Iterator<Field> iterator = MetaInfo.getFields(getClass());
		while (iterator.hasNext()) {
			CommonNode child = getFieldValue(iterator.next());
			if (child != null)
				child.setOwner(owner);
		}
	}

	protected void actualSetField(String fieldName, CommonNode value) {
		actualSetField(MetaInfo.getField(getClass(), fieldName), value);
	}

	/**
	 * After writing, the value is told which field holds it; getChildCardName, isChildHidden and
	 * the other child queries depend on that link.
	 */
	private void actualSetField(Field field, CommonNode value) {
		try {
			field.set(this, value);
			if (value != null)
				value.setField(field);
		} catch (IllegalAccessException e) {
			Log.e("AppObject", "actualSetField", e);
			// Reflection failures become an Error that names the field, this type and the value's
			// type, or "null".
			throw new Error("Failed to set field '" + field.getName() + "' of "
					+ MetaInfo.classToType(getClass()) + " with value of type "
					+ (value == null ? "null" : MetaInfo.classToType(value.getClass())));
		} catch (IllegalArgumentException e) {
			Log.e("AppObject", "actualSetField", e);
			throw new Error("Failed to set field '" + field.getName() + "' of "
					+ MetaInfo.classToType(getClass()) + " with value of type "
					+ (value == null ? "null" : MetaInfo.classToType(value.getClass())));
		}
	}


	public void setField(String fieldName, CommonNode value) {
		// Storing the same instance again returns early, so nodeChanged is not fired.
		if (value == getFieldValue(fieldName)) return;
		// Clearing only writes null and leaves the old value's parent and owner as they were.
		if (value == null)
			actualSetField(fieldName, null);
		else {
			CommonNode prevValue = getFieldValue(fieldName);
			actualSetField(fieldName, value);
			// The new value takes this object's owner and parent, and the value it replaces is
			// detached from both.
			value.setOwner(getOwner());
			value.setParent(this);
			if (prevValue != null) {
				prevValue.setParent(null);
				prevValue.setOwner(null);
			}
		}
		nodeChanged(this);
	}

	public void setField(Field field, CommonNode value) {
		// This overload compares with equals, so an equal but different instance leaves the field
		// unchanged, though nodeChanged still fires; only an AppObject previous value loses its
		// parent, and owners are not changed.
		if (value == getFieldValue(field)) return;
		if (value == null)
			actualSetField(field, null);
		else {
			CommonNode prevValue = getFieldValue(field);
			if (!value.equals(prevValue)) {
				if (prevValue instanceof AppObject) {
					((AppObject) prevValue).setParent(null);
				}
				actualSetField(field, value);
				value.setParent(this);
			}
		}
		nodeChanged(this);
	}

	public Iterator<String> getFields() {
		return MetaInfo.getFieldNames(getClass());
	}

	public CommonNode getFieldValue(String fieldName) {
		return getFieldValue(MetaInfo.getField(getClass(), fieldName));
	}

	public CommonNode getFieldValue(Field field) {
		try {
			// Made accessible before reading so that private fields such as comment can be read.
			field.setAccessible(true);
			return (CommonNode) field.get(this);
		} catch (IllegalAccessException e) {
			throw new Error(e);
		}
	}


	@Override
	public JSONObject toJSON() throws JSONException {
		JSONObject result = super.toJSON();
		Iterator<Field> fields = MetaInfo.getFields(getClass());
		while (fields.hasNext()) {
			Field field = fields.next();
			String name = field.getName();

			// do not consider special fields
			if (name.endsWith("_")) continue;

			CommonNode value = getFieldValue(field);
			// Null fields are left out, so on reload they stay empty unless initMandatoryFields
			// fills them.
			if (value != null)
				result.put(name, value.toJSON());
		}
		return result;
	}

	@Override
	public CommonNode findNodeById(int id) {
		// Widened so it can be compared with the long ids returned by getId.
		long longId = (long) id;
		if (longId == getId()) return this;
		Iterator<String> it = getFields();
		while (it.hasNext()) {
			CommonNode node = getFieldValue(it.next());
			// Each field child is checked directly, then searched in depth if it is a ParentNode;
			// the first match wins, in field-name order.
			if (node != null && longId == node.getId()) {
				return node;
			}
			if (node instanceof ParentNode) {
				node = node.findNodeById(id);
				if (node != null)
					return node;
			}
		}
		return null;
	}


	@Override
	public boolean hasChildren() {
		Iterator<Field> fields = MetaInfo.getFields(getClass());
		while (fields.hasNext()) {
			Field field = fields.next();
			// A filled field counts only if its metadata shows it as a child, so the value field
			// and other hidden fields do not make the node expandable.
			if (getFieldValue(field.getName()) != null
					&& MetaInfo.isShownAsChild(field))
				return true;
		}
		return false;
	}

	@Override
	public java.util.List<TreeNode> getChildren() {
		java.util.List<TreeNode> result = new ArrayList<TreeNode>();
		// Uses MetaInfo's sorted order, unlike the unsorted walks elsewhere in this class.
		Iterator<Field> fields = MetaInfo.getSortedFields(getClass());
		while (fields.hasNext()) {
			Field field = fields.next();
			CommonNode value = getFieldValue(field.getName());
			if (value != null && MetaInfo.isShownAsChild(field))
				result.add(value);
		}
		return result;
	}

	@Override
	public String getChildCardName(CommonNode child) {
		// A child with no field link was never stored through actualSetField.
		if (child.getField() == null)
			throw new Error("No field for child");
		return child.getField().getName();
	}

	@Override
	public String getChildCardType(CommonNode child) {
		Field field = child.getField();
		if (field == null)
			throw new Error("No field set in child of type " + child.getClass().getName()
					+ " in object of type " + getClass().getName());
		// Returns null when the field's metadata hides the type.
		return MetaInfo.showType(field) ? MetaInfo.classToType(child.getClass()) : null;
	}

	@Override
	public boolean isAscendantOf(CommonNode child) {
		CommonNode node = child;
		// Starts from the child's parent, so a node is never its own ascendant.
		while (node != null) {
			node = node.getParentObject();
			if (node == this) return true;
		}
		return false;
	}

	public void doAddField(String field) {
		// The value is read back after setField so that the node the viewer selects is the stored
		// one.
		setField(field, makeFieldInitValue(field));
		CommonNode value = getFieldValue(field);
		getAppViewer().selectNode(value);
	}

	public void doRemoveField(String field) {
		// Moves the selection to this object first, so the viewer is not left on the node being
		// removed.
		if (getFieldValue(field) == getAppViewer().getSelectedNode())
			getAppViewer().selectNode(this);
		setField(field, null);
	}

	public void doSetField(String field, CommonNode value) {
		setField(field, value);
		if (value != null) {
			CommonNode nn = getFieldValue(field);
			getAppViewer().selectNode(nn);
		}
	}


	public void doUpdateField(String field, JSONObject json) {
		// The field must already hold a value; its update is applied in place and a JSONException
		// becomes an Error.
		CommonNode value = getFieldValue(field);
		try {
			value.update(json);
			CommonNode nn = getFieldValue(field);
			getAppViewer().selectNode(nn);
		} catch (JSONException e) {
			throw new Error(e);
		}

	}

	public boolean canEditChild(CommonNode child) {
		Field field = child.getField();

		return MetaInfo.canEdit(field);
	}

	public boolean isChildHidden(CommonNode child) {
		Field field = child.getField();

		// The value field's node is shown as this object's value, so it is hidden from the child
		// list.
		if (field == valueField) {
			// this field is displayed as value of this object
			return true;
		} else {
			return !MetaInfo.isShownAsChild(field);
		}

	}

	public boolean isChildReadOnly(CommonNode child) {
		Field field = child.getField();
		// A child with no field link is treated as editable.
		if (field == null) return false;

		return MetaInfo.readOnly(field);
	}

	@Override
	public String getChildWhenEmpty(CommonNode child) {
		return MetaInfo.whenEmpty(child.getField());
	}


	protected boolean canPasteAddField(CommonNode subj) {
		String fieldName = subj.getPasteFieldName();
		// The pasted node names its target field, which must be declared by this class and
		// currently empty.
		return fieldName != null && isValidFieldName(fieldName) && getFieldValue(fieldName) == null;
	}

	public boolean canPasteAdd(CommonNode subj) {
		if (canPasteAddField(subj)) return true;
		return super.canPasteAdd(subj);
	}

	public boolean canPasteAddChild(CommonNode child, CommonNode subj) {
		return false;
	}

	public boolean canChangeChildType(CommonNode child) {
		// Read-only fields can never change type; otherwise there must be at least two candidates,
		// subtypes not counted.
		if (MetaInfo.readOnly(child.getField())) return false;

		// changing the type only makes sense with at least two candidate types
		return makeTypeListForChangeField(child.getFieldName(), false).size() >= 2;
	}

	public boolean canPick() {
		// The parent's decision comes first; otherwise the value field's metadata decides, and
		// super decides only when there is no value field.
		ParentNode p = getParentObject();
		if (p != null && p.canPickChild(this))
			return true;

		Field field = MetaInfo.findValueField(getClass());
		if (field != null)
			return MetaInfo.canPick(field);
		else
			return super.canPick();
	}

	public void cmdPick() {
		ParentNode p = getParentObject();
		// Mirrors canPick: the parent picks for this node, or else the value field is picked here.
		if (p != null && p.canPickChild(this))
			p.pickChild(this);
		else {
			Field field = MetaInfo.findValueField(getClass());
			if (field != null)
				pick(field);
		}
	}

	public boolean canPickChild(CommonNode child) {
		return MetaInfo.canPick(child.getField());
	}


	public void pick(Field field) {
		Bundle bundle = new Bundle();
		bundle.putString("fieldName", field.getName());
		bundle.putString("title", "Select Value");

		// When the field has pick metadata, the dialog is sent "what"="pick"; otherwise it is sent
		// a named values list, and with neither the error is reported and no dialog opens.
		String pickName = MetaInfo.pick(field);
		if (pickName == null || pickName.length() == 0) {
			bundle.putString("what", "values");
			String valuesName = MetaInfo.values(field);
			if (valuesName != null && valuesName.length() != 0) {
				bundle.putString("valuesName", valuesName);
			} else {
				Stats.reportError(
						new Error("Trying to pick with empty valuesName, field=" + field
								.getName() + ", class=" + getClass().getName()));
				return;
			}
		} else {
			bundle.putString("what", "pick");
			bundle.putString("pickName", pickName);
		}
		// The choice comes back tagged "pickValue" and is stored by setFieldValue under the
		// bundled fieldName.
		getAppViewer().openSelectDialog(this, "pickValue", bundle);
	}

	public void pickChild(CommonNode child) {
		Bundle bundle = new Bundle();
		bundle.putString("fieldName", child.getFieldName());
		bundle.putString("title", "Select Value");
		// Same as pick, but the field comes from the child's link instead of an explicit Field.
		String pickName = MetaInfo.pick(child.getField());
		if (pickName == null || pickName.length() == 0) {
			bundle.putString("what", "values");
			String valuesName = MetaInfo.values(child.getField());
			if (valuesName != null && valuesName.length() != 0) {
				bundle.putString("valuesName",
						valuesName);
			} else {
				Stats.reportError(
						new Error("Trying to pick with empty valuesName, field=" + child
								.getFieldName() + ", class=" + getClass().getName()));
				return;
			}
		} else {
			bundle.putString("what", "pick");
			bundle.putString("pickName", pickName);
		}
		getAppViewer().openSelectDialog(this, "pickValue", bundle);
	}

	public boolean canMoveUpChild(CommonNode child) {
		return false; // AppObject can't reorder its children
	}

	public boolean canMoveDownChild(CommonNode child) {
		return false; // AppObject can't reorder its children
	}

	public boolean canReplaceChild(CommonNode child, CommonNode subj) {
		Class fieldClass = getFieldClass(child.getFieldName());
		// For example, a node can replace a child whose field is declared as a supertype of the
		// node's class, unless that field is read-only.
		return fieldClass.isAssignableFrom(subj.getClass()) && !MetaInfo.readOnly(child.getField());
	}

	public boolean canRemoveChild(CommonNode child) {
		// Fields marked must-have cannot be removed.
		return !MetaInfo.isMustHave(child.getField());
	}

	protected boolean isValidFieldName(String fieldName) {
		return MetaInfo.isValidFieldName(getClass(), fieldName);
	}

	@Override
	public void getAvailableCommands(AvailableCommands c) {
		super.getAvailableCommands(c);
		c.canAdd = canAdd();
		if (valueField != null) {
			// When there is no value field, canEdit keeps whatever super set.
			c.canEdit = true;
		}
	}

	protected ArrayList<String> makeFieldListForAdd() {
		ArrayList<String> list = new ArrayList<String>();
		Iterator<Field> it = MetaInfo.getFields(getClass());
		while (it.hasNext()) {
			Field field = it.next();
			// Only empty fields that the metadata allows adding are offered; canAdd below uses the
			// same test but stops at the first match.
			if (getFieldValue(field) == null && MetaInfo.canAddField(field))
				list.add(field.getName());
		}
		return list;
	}

	private boolean canAdd() {
		Iterator<Field> it = MetaInfo.getFields(getClass());
		while (it.hasNext()) {
			Field field = it.next();
			if (getFieldValue(field) == null && MetaInfo.canAddField(field))
				return true;
		}
		return false;
	}


	public String getCardValue() {
		// Assumes the value field is filled, which init ensures when it first runs.
		if (valueField != null)
			return getFieldValue(valueField).getCardValue();
		else
			return null;
	}


	public Object getValue() {
		if (valueField != null)
			return getFieldValue(valueField).getValue();
		else
			return null;
	}


	public void setValue(Object value) {
		if (valueField != null)
			getFieldValue(valueField).setValue(value);
	}

// ------------------------------------------------------------------------------
// Layout
// ------------------------------------------------------------------------------

	@Override
	public int getValueLayout() {
		// Objects with a value field use the text layout for that value.
		if (valueField != null)
			return getTextFieldLayout();
		else
			return super.getValueLayout();
	}


	// --------------------------------------------------------------------------------------
	// Commands
	// --------------------------------------------------------------------------------------


	public void cmdAdd() {
		// When no field can be added, the method returns without a dialog; otherwise the sorted
		// names are offered, and the choice comes back tagged "addField".
		Bundle bundle = new Bundle();
		bundle.putString("title", "Select Field");
		bundle.putString("what", "field");
		bundle.putString("type", MetaInfo.classToType(getClass()));
		ArrayList<String> fieldNameList = makeFieldListForAdd();
		int fieldNameCount = fieldNameList.size();
		if (fieldNameCount == 0) return;
		String[] fieldNames = new String[fieldNameCount];
		fieldNameList.toArray(fieldNames);
		Arrays.sort(fieldNames, new java.util.Comparator<String>() {
			@Override
			public int compare(String a, String b) {
				return a.compareTo(b);
			}
		});
		bundle.putStringArray("list", fieldNames);
		getAppViewer().openSelectDialog(this, "addField", bundle);
	}


	protected void pasteAddField(CommonNode subj) {
		String fieldName = subj.getPasteFieldName();
		// The pasted node itself becomes the field's value through a SetFieldValue op.
		SetFieldValue u = new SetFieldValue(this, fieldName, subj);
		getAppViewer().execute(u);
	}

	public void pasteAdd(CommonNode subj) {
		// A paste this object cannot accept as a field is passed to the parent, with this node as
		// the anchor.
		if (canPasteAddField(subj))
			pasteAddField(subj);
		else {
			ParentNode p = getParentObject();
			if (p != null)
				p.pasteAddChild(this, subj);
		}
	}

	/**
	 * Left empty, matching canPasteAddChild, which always returns false.
	 */
	public void pasteAddChild(CommonNode child, CommonNode subj) {
	}


	private void addField(String field) {
		AddField u = new AddField(this, field);
		getAppViewer().execute(u);
	}

	protected Class<? extends CommonNode> getFieldClass(String fieldName) {
		// The field's declared Java type is the widest class its value may have.
		return (Class<? extends CommonNode>) MetaInfo.getField(getClass(), fieldName).getType();
	}

	protected ArrayList<String> makeTypeListForChangeField(String fieldName, boolean includeSubTypes) {
		ArrayList<String> list = new ArrayList<String>();
		Set<Class> types = new HashSet<Class>();
		types.add(getFieldClass(fieldName));
		// Expands the declared type into related concrete types, with subtypes added only on
		// request; an empty result is an Error.
		MetaInfo.expand(types, true, includeSubTypes, true);
		if (types.size() == 0)
			throw new Error("No types for field " + fieldName);
		for (Class type : types) {
			list.add(MetaInfo.classToType(type));
		}
		list.sort(new java.util.Comparator<String>() {
			@Override
			public int compare(String a, String b) {
				return a.compareTo(b);
			}
		});
		return list;
	}

	public void changeChild(CommonNode child) {
		Bundle bundle = new Bundle();
		bundle.putString("title", "Select Type");
		bundle.putString("what", "type");
		String fieldName = child.getFieldName();
		// Subtypes are offered here, while canChangeChildType counts without them.
		ArrayList<String> typeList = makeTypeListForChangeField(fieldName, true);
		int typeCount = typeList.size();
		if (typeCount == 0) return;
		String[] typeNames = new String[typeCount];
		typeList.toArray(typeNames);
		bundle.putStringArray("list", typeNames);
		bundle.putString("fieldName", fieldName);
		getAppViewer().openSelectDialog(this, "pickType", bundle);
	}

	protected void changeField(String type, Bundle bundle) {
		String fieldName = bundle.getString("fieldName");
		// The chosen type is created fresh with no initial value, so the old child's content is
		// not carried over.
		CommonNode node = CommonNode.create(MetaInfo.typeToClass(type), null, getOwner());
		SetFieldValue u = new SetFieldValue(this, fieldName, node);
		getAppViewer().execute(u);
	}

	protected void setFieldValue(String value, Bundle bundle) {
		String fieldName = bundle.getString("fieldName");
		// Picked values are always stored as a StringValue, whatever the field's declared type.
		CommonNode node = CommonNode.create(StringValue.class, value, getOwner());
		SetFieldValue u = new SetFieldValue(this, fieldName, node);
		getAppViewer().execute(u);
	}

	public void removeChild(CommonNode child) {
		RemoveField u = new RemoveField(this, child.getField().getName());
		getAppViewer().execute(u);
	}

	public void replaceChild(CommonNode child, CommonNode newValue) {
		SetFieldValue u = new SetFieldValue(this, child.getFieldName(), newValue);
		getAppViewer().execute(u);
	}

	public void moveUp(CommonNode child) {
	}

	public void moveDown(CommonNode child) {
	}


	/**
	 * The before and after snapshots go into an UpdateNode op run through the viewer.
	 */
	protected void updateChild(CommonNode child, JSONObject before, JSONObject after) {
		UpdateNode u = new UpdateNode(child, before, after);
		getAppViewer().execute(u);
	}


	public void onSelectDialogResult(String tag, String result, Bundle data) {
		// Routes dialog answers by the tag they were opened with; unknown tags go to super.
		if ("addField".equals(tag))
			addField(result);
		else if ("pickType".equals(tag))
			changeField(result, data);
		else if ("pickValue".equals(tag))
			setFieldValue(result, data);
		else
			super.onSelectDialogResult(tag, result, data);
	}


	public java.lang.Class getDeclaringClass(String name) {
		try {
			// Any failure of the reflective lookup is ignored, and the metadata search below is
			// tried instead.
			Field field = MetaInfo.getField(getClass(), name);
			return field.getDeclaringClass();
		} catch (Throwable e) {
		}
		java.lang.Class cls = getClass();
		MetaData metaData = AppBuilder.getMetaData();
		// Walks up from the runtime class and returns the first class whose metadata declares the
		// name, or null if none does.
		while (cls != null) {
			if (metaData.declaresAttribute(cls, name))
				return cls;
			cls = cls.getSuperclass();
		}
		return null;
	}


	@Override
	public String getHelpForChild(CommonNode child) {
		String name = child.getFieldName();
		String result = child.getHelpId();
		// Plain value nodes lose their own help id, so they fall back to field-based help or none.
		if (child instanceof BooleanValue)
			result = null;
		else if (child instanceof IntegerValue)
			result = null;
		else if (child instanceof DoubleValue)
			result = null;
		else if (child instanceof StringValue)
			result = null;
		if (name != null) {
			java.lang.Class declaringClass = getDeclaringClass(name);
			if (declaringClass == null) return result;
			// For example, a child in the debug field gives "ch_" + the type name of AppObject +
			// "@debug", since debug is declared here.
			return "ch_" + MetaInfo.classToType(declaringClass) + "@" + name;
		}
		return result;
	}

	@AField(helpAsField = true, showType = false, detail = "Any text to comment on this object", order = 0)
	private Comment comment;

	/**
	 * Read-only and not addable by the user; filled only through addInvalidField.
	 */
	@AField(helpAsField = true, showType = false, order = 0, readOnly = true, canAdd = false, detail = "Fields that are no longer valid")
	private InvalidFields invalidFields;

	@AField(helpAsField = true, detail = "Enables debug output for this object", order = 9999)
	private Debug debug;

	/**
	 * Set by init from MetaInfo.findValueField; null when the class has no value field.
	 */
	private Field valueField;


	private void addInvalidField(String fieldName, CommonNode value) {
		// The container is created on first use and stored through setField, so it is linked to
		// this object before putField runs.
		if (invalidFields == null)
			setField("invalidFields", CommonNode.create(InvalidFields.class, ((Object) null), getOwner()));

		invalidFields.putField(fieldName, value);
	}


	protected boolean initField(String fieldName, Object value) {
		// Returning true means the value was consumed, so initFromJSON removes it from the source
		// JSON.
		if (!isValidFieldName(fieldName)) {
			// Unknown names starting or ending with "_" are dropped without being kept.
			if (!(fieldName.startsWith("_") || fieldName.endsWith("_")))
				addInvalidField(fieldName, convertValue(value, null));

			return true;
		} else {
			Class<? extends CommonNode> fieldClass = getFieldClass(fieldName);
			// Conversion is guided by the declared class; a null result returns false, and the key
			// stays in the JSON.
			CommonNode node = convertValue(value, fieldClass);

			if (node != null) {
				if (!fieldClass.isAssignableFrom(node.getClass())) {
					// A value of the wrong class is passed through SpecialConversions; if it still
					// does not fit, it is kept under invalidFields with the same name.
					node = SpecialConversions.tryToConvertTo(fieldClass, node);
					if (!fieldClass.isAssignableFrom(node.getClass()))
						addInvalidField(fieldName, node);
					else
						setField(fieldName, node);
				} else
					setField(fieldName, node);

				return true;
			} else
				return false;
		}
	}


	@Override
	public void init(Object creationParams) {
		super.init(creationParams);
		valueField = MetaInfo.findValueField(getClass());
		// Fills the value field only when it is empty, using the Field overload, which does not
		// set the owner.
		if (valueField != null && getFieldValue(valueField) == null) {
			// initialize value field if it has no value
			CommonNode initValue = makeFieldInitValue(valueField
					.getName());
			setField(valueField, initValue);
		}
	}

	protected void initMandatoryFields() {
		long startTime = System.nanoTime();

		Iterator<Field> mustHaveFields = MetaInfo.getFields(getClass());
		while (mustHaveFields.hasNext()) {
			Field field = mustHaveFields.next();
			// The value field is skipped because init and initNew fill it.
			if (field == valueField)
				continue;
			if (MetaInfo.isMustHave(field)) {
				String fieldName = field.getName();
				if (getFieldValue(fieldName) == null) {
					// Each missing must-have field is filled with its metadata default through
					// initField, so defaults get the same conversion and type check as JSON input.
					initField(fieldName, makeFieldInitValue(fieldName));
				}
			}
		}

		totalIMF = System.nanoTime() - startTime;
	}

}
