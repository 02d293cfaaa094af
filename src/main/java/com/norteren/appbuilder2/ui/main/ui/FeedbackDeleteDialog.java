/*
 * Confirms and performs deletion of feedback messages. The shared operation dialog collects the
 * choice between selected and all messages, and this subclass runs the deletion on a worker thread
 * behind a progress dialog.
 */
package com.norteren.appbuilder2.ui.main.ui;

import android.util.Log;

import com.norteren.appbuilder2.ui.FeedbackActivity;

public class FeedbackDeleteDialog extends FeedbackOperationDialog
{
  @Override
  protected String getTitle()
  {
    return "Delete Messages";
  }

  @Override
  protected String getPositiveButtonLabel()
  {
    return "Delete";
  }

  @Override
  protected void doOperation(boolean selected)
  {
    final FeedbackActivity feedback = (FeedbackActivity) getActivity();
    showLongOpDialog("Preparing a file to share");
    new Thread(new Runnable()
    {
      @Override
      public void run()
      {
        try
        {
          feedback.deleteMessages(selected, totalCount);
        }
        catch (Throwable t)
        {
          Log.e("FeedbackDeleteDialog", "error", t);
        }
        finally
        {
          // Dismissal is posted to the UI thread because the worker may not touch the dialog, and
          // it sits in finally so it also runs after a failure.
          feedback.runOnUiThread(new Runnable()
          {
            @Override
            public void run()
            {
              dismissLongOpDialog();
            }
          });
        }
      }
    }).start();
  }
}
