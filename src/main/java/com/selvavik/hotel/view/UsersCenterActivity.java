/*
 * Shows the user's coin balance and a phone-binding button. Both refresh on create and whenever a
 * PhoneBindEvent arrives through EventBus. refresh sets the button from UserManager at once, then
 * fetches the balance with CoinStatusTask, whose answer lands in onResult. The EventBus
 * registration made after the views are injected lasts until onDestroy.
 */
package com.selvavik.hotel.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selvavik.hotel.SixForFive.CoinStatusTask;
import com.selvavik.hotel.SixForFive.PhoneBindEvent;
import com.selvavik.hotel.SixForFive.PhoneLoginDialog;
import com.selvavik.hotel.SixForFive.SixForFiveManager;
import com.selvavik.hotel.SixForFive.Sixforfive;
import com.selvavik.hotel.http.exception.ExceptionHandler;
import com.selvavik.hotel.task.TaskResultListener;
import com.selvavik.hotel.task.TaskRunner;
import com.selvavik.hotel.utility.UserManager;
import com.selvavik.hotel.utility.inject.InjectView;
import com.selvavik.kflq.view.R;

import de.greenrobot.event.EventBus;

/** The user centre: my coins and the phone binding. */
public class UsersCenterActivity extends InnActivity implements View.OnClickListener, TaskResultListener
{
  @InjectView(id=R.id.coin_text)
  TextView coinText;
  @InjectView(id=R.id.bind_button)
  TextView bindButton;

  public static void start(Context context)
  {
    context.startActivity(new Intent(context, UsersCenterActivity.class));
  }

  @Override
  protected String getPageName()
  {
    return "UsersCenterActivity";
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // This injects coinText and bindButton, which the next lines and refresh rely on.
    setContentView(R.layout.users_center_activity);
    bindButton.setOnClickListener(this);
    EventBus.getDefault().register(this);
    refresh();
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  /**
   * EventBus delivers to methods named onEventMainThread on the main thread, so views can be
   * touched here.
   */
  public void onEventMainThread(PhoneBindEvent event)
  {
    refresh();
  }

  private void refresh()
  {
    boolean bound = UserManager.getInstance().isPhoneBind();
    bindButton.setText(bound ? "手机已关联" : "关联手机，领鹰币");
    // Once a phone is bound the button is disabled, so the login dialog opens only while unbound.
    bindButton.setEnabled(!bound);
    CoinStatusTask task = new CoinStatusTask(this);
    task.setResultListener(this);
    TaskRunner.submit(task);
  }

  @Override
  public void onResult(Object obj, Exception e)
  {
    Sixforfive status = (Sixforfive)obj;
    // A null status is the failure case and goes to ExceptionHandler with the task's exception.
    if (status == null)
    {
      ExceptionHandler.handle(this, e);
    }
    else if (status.getStat() != 1)
    {
      // With any stat other than 1, the server's message takes the balance's place.
      coinText.setText(status.getMsg());
    }
    else
    {
      coinText.setText("我的鹰币：" + status.mycoin);
      // Only a successful answer updates the shared coin count.
      SixForFiveManager.getInstance().updateCoin(status.mycoin);
    }
  }

  @Override
  public void onClick(View v)
  {
    new PhoneLoginDialog(this).showWithAnimation();
  }
}
