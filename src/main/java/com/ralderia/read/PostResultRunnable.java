/*
 * Carries a download result into the reader activity. It turns loading on, then opens the saved
 * file on success, or closes the activity when a failure has no result.
 */
package com.ralderia.read;

class PostResultRunnable
  implements Runnable
{
  final ReadAsyncCallback callback;
  final boolean success;
  final Object result;

  PostResultRunnable(ReadAsyncCallback callback, boolean success, Object result)
  {
    this.callback = callback;
    this.success = success;
    this.result = result;
  }

  @Override
  public void run()
  {
    this.callback.activity.readManager.getReaderView().setLoading(true);
    if (!this.success)
    {
      // A failure with a non-null result leaves the activity open.
      if (this.result == null)
      {
        this.callback.activity.finish();
      }
    }
    else
    {
      this.callback.activity.openDocument(this.callback.path, false);
      RD_ReadActivity.mainLayout.removeView(this.callback.activity.contentView);
      this.callback.activity.contentView = null;
    }
  }
}
