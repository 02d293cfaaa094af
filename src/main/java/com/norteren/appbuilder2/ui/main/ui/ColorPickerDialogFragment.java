/*
 * Shows a color picker preset from the int argument "color"; pressing OK packs the picked color
 * and the "target" string argument into a Deliveries.Result and passes it to
 * Deliveries.deliverResult. Arguments must be set before the dialog is created.
 */
package com.norteren.appbuilder2.ui.main.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.rarepebble.colorpicker.ColorPickerView;
import com.norteren.appbuilder2.Deliveries;
import com.norteren.appbuilder2.R;

public class ColorPickerDialogFragment extends DialogFragment {
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		getActivity();
        
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.ColorDialogTheme);

        final ColorPickerView picker = new ColorPickerView(getContext());
        final Bundle args = getArguments();
        // Bundle.getInt returns 0 when "color" is absent, so the picker then starts at that value.
        picker.setColor(args.getInt("color"));

        builder.setView(picker);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    Deliveries.Result result = new Deliveries.Result();
                    // The target id tells the receiver of the delivery which field the color
                    // belongs to; the dialog itself does not read it.
                    result.targetId = args.getString("target");
                    result.data = picker.getColor();
                    Deliveries.deliverResult(result);
                }
            });
        return builder.create();
	}

}
