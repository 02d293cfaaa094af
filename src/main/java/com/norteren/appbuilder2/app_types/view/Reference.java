/*
 * Reference to a view by id. When a document is loaded, its legacy viewId field is rewritten into
 * the ref form. cmdPick collects every named layout element into a sorted pick dialog, and
 * onSelectDialogResult stores the choice as "@id/name" or as plain parent. validate then checks
 * that the reference matches some View in the owning app.
 */
package com.norteren.appbuilder2.app_types.view;

import android.os.Bundle;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.CommonNode;
import com.norteren.appbuilder2.app_types.IdReference;
import com.norteren.appbuilder2.app_types.LayoutElement;
import com.norteren.appbuilder2.app_types.View;
import com.norteren.appbuilder2.app_types_extra.NodeOwner;
import com.norteren.appbuilder2.app_types_extra.RealApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONObject;

@AClass(detail = "")
public class Reference extends IdReference {

  // Converts the legacy "viewId" field into an "@id/..." reference
  protected boolean initField(String key, Object value) {
    // Examples: "viewId": "button1" becomes ref "@id/button1". An IdReference object passes its
    // ref string as is, and a String object has its value_ prefixed with "@id/". Any other value
    // is forwarded to ref unchanged.
    if (key.equals("viewId")) {
      if (value instanceof String)
        value = "@id/" + value;
      else if (value instanceof JSONObject) {
        JSONObject jo = (JSONObject) value;
        String type = jo.optString("_type");
        if ("IdReference".equals(type))
          value = jo.optString("ref");
        else if ("String".equals(type))
          value = "@id/" + jo.optString("value_");
      }
      return super.initField("ref", value);
    } else
      return super.initField(key, value);
  }

  @Override
  public void cmdPick() {
    CommonNode root = getRoot();
    ArrayList<LayoutElement> allViews = new ArrayList<>();
    root.enumerate(allViews, LayoutElement.class);
    // Collecting into a set drops duplicate names, and elements whose name is null or empty are
    // skipped.
    Set<String> ids = new HashSet<String>();
    for (LayoutElement view : allViews) {
      String id = view.getName();
      if (id == null || id.length() == 0)
        continue;
      ids.add(id);
    }
    String attr = getAttrName();
    // The "(parent)" entry is offered only for attribute names starting with
    // app:layout_constraint.
    if (attr != null && attr.startsWith("app:layout_constraint")) {
      ids.add("(parent)");
    }
    String[] array = new String[ids.size()];
    ids.toArray(array);
    Arrays.sort(array);
    Bundle arg = new Bundle();
    arg.putString("what", "choice");
    arg.putStringArray("list", array);
    getAppViewer().openSelectDialog(this, "pickValue", arg);
  }

  @Override
  public void onSelectDialogResult(String tag, String result, Bundle arg) {
    if (tag.equals("pickValue")) {
      // The "(parent)" entry is stored through setValueAsIs as plain "parent" with no @id/ prefix.
      // Every other pick is stored as "@id/" plus the id.
      if (result.equals("(parent)")) {
        setValueAsIs("parent");
      } else {
        setValue("@id/" + result);
      }
    } else {
      super.onSelectDialogResult(tag, result, arg);
    }
  }

  public void validate() {
    super.validate();
    if (isInvalid())
      return;
    String ref = getReference();
    // The parent reference is accepted without searching for a view.
    if ("parent".equals(ref))
      return;
    ref = getResourceName();
    NodeOwner owner = getOwner();
    // The search runs only when the owner is a RealApp. It compares getResourceName against each
    // View's getViewId and marks the node invalid if none matches.
    if (owner instanceof RealApp) {
      RealApp realApp = (RealApp)owner;
      CommonNode root = realApp.getRoot();
      ArrayList<View> allViews = new ArrayList<>();
      root.enumerate(allViews, View.class);
      Iterator<View> iterator = allViews.iterator();
      while (iterator.hasNext()) {
        View view = iterator.next();
        String name = view.getViewId();
        if (ref.equals(name))
          return;
      }
      setInvalidStatus(true, "No view with this name");
    }
  }

};
