/*
 * A title-less dialog holding one tappable text view. create shows it at once while DialogInfoTask
 * fetches its message. An answer with stat 1 and a non-empty message fills the text; any other
 * answer, including none, closes the dialog, and so does a tap on the text.
 */
package com.selvavik.hotel.view;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.selvavik.hotel.SixForFive.DialogInfoTask;
import com.selvavik.hotel.task.TaskResultListener;
import com.selvavik.hotel.task.TaskRunner;

/** Promotion dialog: shows DialogInfoTask's message, closes without one or on a tap. */
public class SixforfiveDialog extends Dialog implements TaskResultListener, View.OnClickListener
{
  private final TextView text;

  /**
   * Private, so create is the only way in: every instance has its task submitted and is already
   * showing.
   */
  private SixforfiveDialog(Activity activity)
  {
    super(activity);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    text = new TextView(getContext()); // the dialog's theme: light text on its dark panel
    // The padding is in raw pixels, not dp.
    text.setPadding(48, 48, 48, 48);
    text.setOnClickListener(this);
    setContentView(text);
  }

  public static SixforfiveDialog create(Activity activity)
  {
    SixforfiveDialog dialog = new SixforfiveDialog(activity);
    DialogInfoTask task = new DialogInfoTask(activity);
    task.setResultListener(dialog);
    TaskRunner.submit(task);
    // Up at once, so a coin change arriving first waits for it.
    dialog.show();
    return dialog;
  }

  @Override
  public void onResult(Object obj, Exception e)
  {
    // The result type shares this class's simple name, so it is written out in full.
    com.selvavik.hotel.SixForFive.SixforfiveDialog info = (com.selvavik.hotel.SixForFive.SixforfiveDialog)obj;
    if (info != null && info.getStat() == 1 && !TextUtils.isEmpty(info.msg))
    {
      text.setText(info.msg);
    }
    else
    {
      dismiss();
    }
  }

  @Override
  public void onClick(View v)
  {
    dismiss();
  }
}
