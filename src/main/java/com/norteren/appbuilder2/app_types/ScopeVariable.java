/*
 * A local variable whose name must be one declared by an enclosing node. The grandparent's class
 * holds a static array named after the parent's field plus _svi, and getAllSVIs reads it. getSVI
 * matches the current name against that array, and the match drives the hint, validation and the
 * name picker. The name can be picked but not typed. A chosen name returns through
 * onSelectDialogResult as a SetFieldValue executed by the app viewer.
 */
package com.norteren.appbuilder2.app_types;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.URLSpan;
import android.util.Log;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types_extra.MetaInfo;
import com.norteren.appbuilder2.app_types_extra.ScopeVarInfo;
import com.norteren.appbuilder2.easyapp.AvailableCommands;
import com.norteren.appbuilder2.ui.app.ops.SetFieldValue;

import java.lang.reflect.Field;

@AClass(detail = "A local variable provided by the parent node.")
public class ScopeVariable extends LocalVariable
    implements Action {

    @AField(notField = true)
    private Action init;

    @Override
    protected void initFromObject(Object obj) {
        // When created from a ScopeVarInfo, the name is set from it first, then super handles the
        // object too.
        if (obj instanceof ScopeVarInfo) {
            CommonNode nameVal = CommonNode.create(
                    StringValue.class,
                    ((ScopeVarInfo)obj).name,
                    getOwner());
            setField("name", nameVal);
        }
        super.initFromObject(obj);
    }

    // Looks up the "<fieldName>_svi" static array declared on the grandparent's class.
    private ScopeVarInfo[] getAllSVIs() {
        // For example, if the parent sits in the onPopulate field of a Notification, this reads
        // Notification.onPopulate_svi. A missing parent, grandparent, field name or array gives
        // null.
        ParentNode parent = getParentObject();
        if (parent != null) {
            String fieldName = parent.getFieldName();
            ParentNode parent2 = parent.getParentObject();
            if (parent2 != null && fieldName != null) {
                Field field = MetaInfo.findSpecialField(
                        parent2.getClass(), fieldName + "_svi");
                if (field != null) {
                    try {
                        // The array is static, so no instance is passed; an access error is logged
                        // and treated as no array.
                        return (ScopeVarInfo[]) field.get(null);
                    } catch (IllegalAccessException e) {
                        Log.e("AppObject", "error", e);
                        return null;
                    }
                }
            }
        }
        return null;
    }

    private ScopeVarInfo getSVI() {
        ScopeVarInfo[] sviList = getAllSVIs();
        if (sviList == null) return null;
        String name = getName();
        // Exact name match; the first entry with that name wins, and no match gives null.
        for (ScopeVarInfo svi : sviList) {
            if (svi.name.equals(name))
                return svi;
        }
        return null;
    }

    private CharSequence makeHint() {
        ScopeVarInfo svi = getSVI();
        if (svi == null) return null;

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        if (svi.type != null && svi.type.length() != 0) {
            ssb.append("Type: ");
            // An asterisk type becomes a reference link whose path turns dots into slashes and +
            // into a dot. The label is the last dotted part, so *android.app.Notification+Builder
            // shows as Notification.Builder.
            if (svi.type.startsWith("*")) {
                String url = "https://developer.android.com/reference/" +
                        svi.type
                        .substring(1)
                        .replaceAll("\\.", "/")
                        .replaceAll("\\+", ".");
                URLSpan span = new URLSpan(url);
                String[] parts = svi.type.split("\\.");
                String localTypeName = parts[parts.length - 1];
                ssb.append(localTypeName.replaceAll("\\+", "."),
                           span,
                        0);
            }
            else {
                ssb.append(svi.type);
            }
        }
        if (svi.detail != null && svi.detail.length() != 0) {
            // The newline is added only after a type line, so a detail-only hint has no blank
            // first line.
            if (ssb.length() != 0) ssb.append("\n");
            ssb.append(svi.detail);
        }
        return ssb;
    }

    @Override
    public CharSequence getHint() {
        return makeHint();
    }

    @Override
    public void validate() {
        // Empty names fail first, then names missing from the array; super validation runs only
        // after both pass.
        if (getName().isEmpty()) {
            setInvalidStatus(true, "Name must not be empty");
            return;
        }
        ScopeVarInfo svi = getSVI();
        if (svi == null) {
            setInvalidStatus(true, "Wrong name");
            return;
        }
        super.validate();
    }

    @Override
    public void getAvailableCommands(AvailableCommands ac) {
        super.getAvailableCommands(ac);
        // Typing a name is disabled; picking is offered only when an array was found.
        ac.canEdit = false;

        ScopeVarInfo[] svis = getAllSVIs();
        ac.canPick = svis != null;
    }

    @Override
    public void cmdPick() {
        ScopeVarInfo[] svis = getAllSVIs();

        Bundle bundle = new Bundle();
        bundle.putString("title", "Select Name");
        bundle.putString("what", "choice");
        String[] vals = new String[svis.length];
        Bundle details = new Bundle();
        for (int i = 0; i < svis.length; i++) {
            ScopeVarInfo svi = svis[i];
            vals[i] = svi.name;
            // Details are keyed by name, so a duplicated name keeps the later entry's detail.
            details.putString(svi.name, svi.detail);
        }
        bundle.putStringArray("list", vals);
        bundle.putBundle("details", details);

        getAppViewer().openSelectDialog(this, "setName", bundle);
    }

    @Override
    public void onSelectDialogResult(String requestId,
            String value, Bundle extra) {
        if ("setName".equals(requestId)) {
            // Choosing the current name does nothing, so no operation is executed for it.
            if (value.equals(getName())) return;
            CommonNode c = CommonNode.create(StringValue.class, value, getOwner());
            SetFieldValue sfv = new SetFieldValue(this, "name", c);
            getAppViewer().execute(sfv);
        }
    }

}
