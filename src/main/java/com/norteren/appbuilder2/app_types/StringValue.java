/*
 * Holds a single string as a tree node and moves it between JSON, the editor and generated
 * attributes. Saved JSON keeps the text under value_, while editor updates pass it under value.
 * setValue packages the new and old text into an UpdateNode operation run by the app viewer, and
 * update applies the text and refreshes the card.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.easyapp.AvailableCommands;
import com.norteren.appbuilder2.ui.app.ops.UpdateNode;

import org.json.JSONException;
import org.json.JSONObject;

@AClass(
	type = "String"
)
public class StringValue extends PrimitiveValue implements StringAttributeSource {
  private String value;
  
	protected void initFromObject(Object obj) {
		value = obj.toString();
	}
	
	protected void initFromJSON(JSONObject json) {
		super.initFromJSON(json);
		// The key is read after the parent parser has run and is then removed; a missing key
		// leaves value unchanged.
		if (json.has("value_")) {
			value = json.optString("value_", "");
			json.remove("value_");
		}
	}
	
	protected void initNew() {
		super.initNew();
		value = "";
	}
	
	public static StringValue create(String txt) {
		StringValue val = new StringValue();
		val.init(txt);
		return val;
	}
	
	public JSONObject toJSON() throws JSONException {
		JSONObject obj = super.toJSON();
		obj.put("value_", value);
		return obj;
	}
	
	public String getCardValue() {
		// A null value counts as empty, and an empty value shows the parent's text for an empty
		// child when there is a parent.
		String val = value != null ? value : "";
		return val.length() == 0 && getParentObject() != null 
		    ? getParentObject().getChildWhenEmpty(this) : val;
	}
	
  public int getValueLayout() {
    return getTextFieldLayout();
  }
  
	public void getAvailableCommands(AvailableCommands ac) {
		super.getAvailableCommands(ac);
		ac.canEdit = getParentObject().canEditChild(this);
	}
	
  public void setValue(Object newVal) {
    // Values that are not a String are ignored and change nothing.
    if (newVal instanceof String) {
      JSONObject newVal_ = new JSONObject();
      JSONObject oldVal_ = new JSONObject();
      
      try {
        newVal_.put("value", newVal);
        oldVal_.put("value", value);
      } catch (JSONException ex) {}
      
      UpdateNode opr = new UpdateNode(this, newVal_, oldVal_);
      getAppViewer().execute(opr);
    }
  }
	
	public void update(JSONObject json) 
			throws JSONException {
		// A missing value key keeps the current text.
		value = json.optString("value", value);
		nodeChanged(this);
		updateCardValue();
	}
	
	/**
	 * Changes the text without going through an UpdateNode operation; the update flag chooses
	 * whether the card is refreshed.
	 */
	public void setValueNoOp(String val, boolean update) {
	    value = val;
	    nodeChanged(this);
	    if (update) updateCardValue();
	}
	
	public Object getValue() { return value; }

	public String getString() { return value; }
	
  public String getAttributeValue() { return value; }
  
  public String toString() {
      return value;
  }
  
  public static JSONObject makeJsonValue(String value) {
    try {
      JSONObject json = new JSONObject();
      json.put("_type", "String");
      json.put("value_", value);
      return json;
    } catch (JSONException ex) {
      throw new Error(ex);
    }
  }
  
  public boolean isEmpty() {
    return value.length() == 0;
  }

  /**
   * Returns null when no object is given; org.json's optString yields an empty string for a
   * missing key.
   */
  public static String getValue(JSONObject json) {
    return json == null ? null : json.optString("value_");
  }
	
}
