/*
 * Shares feedback messages as a file. It appends a format choice to the base dialog, writes the
 * file on a worker thread behind a progress dialog, then dismisses that dialog and starts sharing
 * on the UI thread.
 */
package com.norteren.appbuilder2.ui.main.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.ui.FeedbackActivity;

public class FeedbackShareDialog extends FeedbackOperationDialog
{

  private View formatView;

  @Override
  protected String getTitle()
  {
    return "Share Messages";
  }

  @Override
  protected String getPositiveButtonLabel()
  {
    return "Share";
  }

  @Override
  protected void prepareView(ViewGroup view)
  {
    super.prepareView(view);
    LayoutInflater inflater = LayoutInflater.from(getContext());
    // Inflated against the base view for its layout parameters but attached by hand, so it is
    // placed after the base widgets.
    formatView = inflater.inflate(R.layout.feedback_share, view, false);
    view.addView(formatView);
  }

  @Override
  protected void doOperation(boolean selected)
  {
    RadioGroup format = (RadioGroup) formatView.findViewById(R.id.format);
    // The format is read here on the UI thread before the worker starts; the worker only receives
    // the resulting boolean.
    final boolean csv = (format.getCheckedRadioButtonId() == R.id.rbCsv);

    final FeedbackActivity fa = (FeedbackActivity) getActivity();
    showLongOpDialog("Preparing a file to share");
    new Thread(new Runnable()
    {
      @Override
      public void run()
      {
        try
        {
          fa.prepareFile(selected, csv);
        }
        catch (Throwable t)
        {
          // ignored; the file is shared anyway
        }
        finally
        {
          fa.runOnUiThread(new Runnable()
          {
            @Override
            public void run()
            {
              // Runs on the UI thread after the worker finishes, whether or not preparing the file
              // succeeded.
              dismissLongOpDialog();
              fa.shareFile();
            }
          });
        }
      }
    }).start();
  }
}
