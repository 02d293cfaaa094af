/*
 * A true/false value node. It is stored as "value_" in saved JSON, and edits are applied as
 * UpdateNode operations that carry "value". Users pick a value from a popup with two buttons, and
 * the node also gives its value as an attribute string.
 */
package com.norteren.appbuilder2.app_types;

import android.util.Log;
import android.view.LayoutInflater;
import android.widget.PopupWindow;

import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.easyapp.AvailableCommands;
import com.norteren.appbuilder2.ui.app.ops.UpdateNode;

import org.json.JSONException;
import org.json.JSONObject;

@AClass(detail = "A boolean value, either true or false.", type = "Boolean")
public class BooleanValue extends PrimitiveValue
	implements AttributeSource
{
	public static BooleanValue create(boolean value)
	{
		BooleanValue node = new BooleanValue();
		node.init(value);
		return node;
	}

	private boolean value;

	public boolean getBoolean() { return value; }

	@Override public int getValueLayout()
	{ return getTextFieldLayout(); }

	/**
	 * Accepts a Boolean or the exact strings "true" and "false"; anything else is logged and
	 * leaves the current value unchanged.
	 */
	@Override protected void initFromObject(Object value)
	{
		if (value instanceof Boolean)
		{
			this.value = (Boolean) value;
		}
		else if (value instanceof String)
		{
			if (value.equals("true"))
			{
				this.value = true;
			}
			else if (value.equals("false"))
			{
				this.value = false;
			}
			else
			{
				Log.i("BooleanValue", "Invalid boolean value string: " + value);
			}
		}
		else
		{
			Log.i("BooleanValue", "Invalid boolean value: " + value);
		}
	}

	/**
	 * A missing "value_" loads as false; the key is then removed from the JSON object once it has
	 * been read.
	 */
	@Override protected void initFromJSON(JSONObject json)
	{
		super.initFromJSON(json);
    	value = json.optBoolean("value_", false);
    	json.remove("value_");
	}

	@Override protected void initNew()
	{
		super.initNew();
		// New nodes start as true, unlike loaded nodes missing the key, which become false.
		value = true;
	}

	@Override public JSONObject toJSON() throws JSONException
	{
		JSONObject json = super.toJSON();
    	json.put("value_", value);
    	return json;
	}

	/**
	 * Non-Boolean values are ignored. The old and new values go into an UpdateNode operation run
	 * through the app viewer, which leads to update() with the "value" key.
	 */
	@Override public void setValue(Object value)
	{
		if (value instanceof Boolean)
		{
			JSONObject newValue = new JSONObject();
		    JSONObject oldValue = new JSONObject();
			try
			{
				newValue.put("value", value);
				oldValue.put("value", this.value);
			}
			catch (JSONException e) {};
			UpdateNode op = new UpdateNode(this, newValue, oldValue);
			getAppViewer().execute(op);
		}
	}

	@Override public void update(JSONObject json) throws JSONException
	{
		// Reads "value", not "value_"; without that key the current value is kept.
		value = json.optBoolean("value", value);
		nodeChanged(this);
		updateCardValue();
	}

	@Override public String getCardValue() { return "" + value; }

	@Override public String getCardType() { return null; }

	@Override public String toString() { return "" + value; }

	@Override
	public void getAvailableCommands(AvailableCommands result)
	{
		super.getAvailableCommands(result);
		ParentNode parent = getParentObject();
		// Picking is offered only with a parent that does not mark this child read-only.
		result.canPick = (parent != null) && !parent.isChildReadOnly(this);
	}

	/**
	 * Shows a drop-down under the card's value with true and false buttons; each button dismisses
	 * the popup and then goes through setValue.
	 */
	@Override public void cmdPick()
	{
		Log.i("BooleanNode", "cmdPick");
		android.view.View cardView = getAppViewer().getView(this);
		// No card view on screen means nothing to anchor the popup to.
		if (cardView == null) return;
		android.view.View cardValue = cardView.findViewById(R.id.cardValue);
		LayoutInflater inflater = LayoutInflater.from(cardValue.getContext());
		android.view.View popupView = inflater.inflate(R.layout.choose_boolean, null);
		int width = android.widget.LinearLayout.LayoutParams.WRAP_CONTENT;
		int height = android.widget.LinearLayout.LayoutParams.WRAP_CONTENT;
		final PopupWindow pw = new PopupWindow(popupView, width, height);
		android.widget.Button bTrue = (android.widget.Button) popupView.findViewById(R.id.booleanTrue);
		android.widget.Button bFalse = (android.widget.Button) popupView.findViewById(R.id.booleanFalse);
		bTrue.setOnClickListener(new android.view.View.OnClickListener()
		{
			@Override public void onClick(android.view.View v)
			{
				pw.dismiss();
				setValue(true);
			}
		});
		bFalse.setOnClickListener(new android.view.View.OnClickListener()
		{
			@Override public void onClick(android.view.View v)
			{
				pw.dismiss();
				setValue(false);
			}
		});
		// The primitive is boxed, so exactly one button is hidden: the one matching the current
		// value, leaving only the other choice.
		if (Boolean.TRUE.equals(this.value))
			bTrue.setVisibility(android.view.View.GONE);
		else if (Boolean.FALSE.equals(this.value))
			bFalse.setVisibility(android.view.View.GONE);
		pw.setOutsideTouchable(true);
		pw.setOnDismissListener(new PopupWindow.OnDismissListener()
		{
			@Override public void onDismiss()
			{
				Log.i("BooleanNode", "dismissed");
			}
		});
		pw.showAsDropDown(cardValue);
	}

	@Override public String getAttributeValue() { return "" + value; }

	/**
	 * Builds the saved JSON form that initFromJSON reads, e.g. true gives
	 * {"_type":"Boolean","value_":true}; a JSONException becomes an Error.
	 */
	public static JSONObject makeJsonValue(boolean value)
	{
		try
		{
			JSONObject jso = new JSONObject();
			jso.put("_type", "Boolean");
			jso.put("value_", value);
			return jso;
		}
		catch (JSONException e)
		{
			throw new Error(e);
		}
	}
}
