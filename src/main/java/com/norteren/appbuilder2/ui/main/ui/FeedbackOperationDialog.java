/*
 * Base for dialogs that apply one operation to either the selected feedback messages or all of
 * them. onCreateDialog reads the counts from the host FeedbackActivity, sets up the radio choice,
 * lets a subclass add widgets through prepareView, and on the positive button hands the choice to
 * the subclass's doOperation. update rewrites the count line whenever the choice changes.
 * Subclasses that work in the background pair showLongOpDialog with dismissLongOpDialog, and both
 * use the longOpDialog field.
 */
package com.norteren.appbuilder2.ui.main.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.ui.FeedbackActivity;

public abstract class FeedbackOperationDialog extends DialogFragment
{
  /**
   * Total message count, read once from the activity when the dialog is built and used for the
   * 'all' case.
   */
  protected int totalCount;
  private FeedbackActivity activity;
  private ViewGroup theView;
  private LongOperationDialog longOpDialog;

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState)
  {
    activity = (FeedbackActivity) getActivity();
    totalCount = activity.getTotalCount();

    AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.TheDialogTheme);
    builder.setTitle(getTitle());

    theView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.feedback_operation, null, false);
    builder.setView(theView);

    final int selN = activity.getSelectedCount();

    RadioButton selButton = (RadioButton) theView.findViewById(R.id.rbSel);
    RadioButton allButton = (RadioButton) theView.findViewById(R.id.rbAll);
    // With nothing selected, the 'selected' option is disabled and 'all' is preselected.
    if (selN == 0)
    {
      selButton.setEnabled(false);
      allButton.setChecked(true);
    }
    else
      selButton.setChecked(true);

    final RadioGroup group = (RadioGroup) theView.findViewById(R.id.which);
    group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
    {
      @Override
      public void onCheckedChanged(RadioGroup radioGroup, int i)
      {
        update();
      }
    });
    // Subclasses may add views here before the buttons are set; the base implementation adds
    // nothing.
    prepareView(theView);

    builder.setPositiveButton(getPositiveButtonLabel(), new DialogInterface.OnClickListener()
    {
      @Override
      public void onClick(DialogInterface dialog, int which)
      {
        boolean selected = group.getCheckedRadioButtonId() == R.id.rbSel;
        doOperation(selected);
      }
    });

    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
    {
      @Override
      public void onClick(DialogInterface dialogInterface, int i)
      {
        // go away
      }
    });

    Dialog result = builder.create();
    // Fills in the count line for the initial choice, since the listener was attached after the
    // preselection and fires only on later changes.
    update();
    return result;
  }

  private void update()
  {
    TextView count = (TextView) theView.findViewById(R.id.count);
    // For example, with 3 messages selected out of 10 and 'all' chosen, the delete dialog shows
    // 'Delete 10 messages'.
    final int selN = (((RadioGroup) theView.findViewById(R.id.which)).getCheckedRadioButtonId() == R.id.rbSel) ?
            activity.getSelectedCount() : totalCount;
    count.setText(getOperationName() + " " + selN + " messages");
  }

  protected String getOperationName()
  {
    return getPositiveButtonLabel();
  }

  protected void prepareView(ViewGroup view)
  {
  }

  protected abstract String getTitle();

  protected abstract String getPositiveButtonLabel();

  protected abstract void doOperation(boolean selected);

  protected void showLongOpDialog(String message)
  {
    longOpDialog = new LongOperationDialog();
    Bundle args = new Bundle();
    args.putString("title", message);
    longOpDialog.setArguments(args);
    longOpDialog.show(getActivity().getSupportFragmentManager(), "feedbackOp");
  }

  protected void dismissLongOpDialog()
  {
    longOpDialog.dismiss();
  }
}
