/*
 * Closes the given activity when a dialog is clicked or cancelled, or when run as a task: both
 * dialog callbacks log a message and then delegate to run, which logs and calls finish on the held
 * activity.
 */
package com.galvivo.third.qrcode.decoding;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Log;

/**
 * Simple listener used to finish the activity in a few cases.
 *
 */
public final class FinishListener
    implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener, Runnable
{
  private final Activity activity;

  public FinishListener(Activity activity) {
    this.activity = activity;
  }

  @Override
  public void onCancel(DialogInterface dialogInterface) {
    Log.i("MSG", "onCancel");
    run();
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    Log.i("MSG", "onClick");
    run();
  }

  @Override
  public void run() {
    Log.i("MSG", "activity finish!");
    activity.finish();
  }

}
