/*
 * Shows a message with a single OK button and an optional do-not-show-again box, then reports back
 * when dismissed. The host activity gets the result through Done only if it implements that
 * interface, and the arguments bundle is passed back unchanged.
 */
package com.norteren.appbuilder2.ui.main.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.norteren.appbuilder2.R;

public class InformDialog extends DialogFragment
{
  /**
   * Read in onDismiss. It is hidden unless the 'doNotShowAgain' argument is true, and the static
   * show method never sets that argument.
   */
  CheckBox cbDNSA;

  @NonNull
  @Override
  public Dialog onCreateDialog(@Nullable Bundle savedInstanceState)
  {
    FragmentActivity activity = getActivity();
    // no button clicked yet
    clickedButton = -100;
    Bundle args = getArguments();
    AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.TheDialogTheme);
    View view = View.inflate(activity, R.layout.inform_dialog, null);
    builder.setView(view);

    TextView tv = view.findViewById(R.id.message);
    tv.setText(args.getString("message"));
    cbDNSA = view.findViewById(R.id.doNotShowAgain);
    if (!args.getBoolean("doNotShowAgain", false))
      cbDNSA.setVisibility(View.GONE);

    builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
    {
      @Override
      public void onClick(DialogInterface dialogInterface, int i)
      {
        clickedButton = i;
      }
    });

    Dialog dialog = builder.create();
    // The back key and touches outside cannot close the dialog, so dismissal normally follows the
    // OK click.
    dialog.setCancelable(false);
    dialog.setCanceledOnTouchOutside(false);
    return dialog;
  }

  @Override
  public void onDismiss(@NonNull DialogInterface dialog)
  {
    super.onDismiss(dialog);
    FragmentActivity activity = getActivity();
    Done done = (activity instanceof Done) ? (Done) activity : null;
    Bundle args = getArguments();
    if (done != null)
      done.onInformDialogDone(args, clickedButton, cbDNSA.isChecked());
  }

  /**
   * Button index from the OK click, or -100 if the dialog went away without one.
   */
  private int clickedButton;

  public static void show(AppCompatActivity activity, String message)
  {
    InformDialog dialog = new InformDialog();
    Bundle args = new Bundle();
    args.putString("message", message);
    dialog.setArguments(args);
    dialog.show(activity.getSupportFragmentManager(), "inform");
  }

  public interface Done
  {
    void onInformDialogDone(Bundle args, int clickedButton, boolean doNotShowAgain);
  }
}
