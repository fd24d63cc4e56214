/*
 * A full-screen dialog that links a phone number using an SMS code. The send-code button checks
 * the number, submits a VerifyCodeTask whose outcome goes to VerifyCodeCallback, and starts a
 * single-thread scheduler. That scheduler drives the 60 s resend countdown through CountdownTask
 * and CountdownHandler, which share countdown, handler and scheduler with this class. The commit
 * button checks both fields and submits a PhoneAuthTask, and its result returns to onTaskComplete
 * here. On success a PhoneBindEvent is posted and the backdrop animates out before the dismiss.
 */
package com.selvavik.hotel.SixForFive;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.selvavik.hotel.http.exception.ExceptionHandler;
import com.selvavik.hotel.model.UserAuthResult;
import com.selvavik.hotel.task.PhoneAuthTask;
import com.selvavik.hotel.task.ProgressTask;
import com.selvavik.hotel.task.TaskCallback;
import com.selvavik.hotel.task.TaskRunner;
import com.selvavik.hotel.task.VerifyCodeTask;
import com.selvavik.hotel.utility.PhoneNumberUtil;
import com.selvavik.hotel.utility.UiUtils;
import com.selvavik.hotel.utility.inject.InjectView;
import com.selvavik.hotel.utility.inject.Injector;
import com.selvavik.hotel.view.InnmallApp;
import com.selvavik.hotel.widget.AlertDialogHelper;
import com.selvavik.hotel.widget.InnEditText;
import com.selvavik.hotel.widget.InnTextView;
import com.selvavik.kflq.view.R;

import de.greenrobot.event.EventBus;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class PhoneLoginDialog extends Dialog
  implements View.OnClickListener, TaskCallback
{
  /**
   * These are static, so the last values entered outlive this dialog instance; each click handler
   * overwrites them before checking them.
   */
  private static String phone = "";
  private static String code = "";
  @InjectView(id=R.id.backpage)
  View backButton;
  @InjectView(id=R.id.close_btn)
  View closeButton;
  @InjectView(id=R.id.number_text)
  InnEditText phoneInput;
  @InjectView(id=R.id.code_send)
  InnTextView sendCodeButton;
  @InjectView(id=R.id.code_text)
  InnEditText codeInput;
  @InjectView(id=R.id.commit)
  View commitButton;
  @InjectView(id=R.id.content_view)
  View contentView;
  /**
   * Seconds left before the send button is re-enabled. It is reset to 60 on each send and
   * decremented by CountdownHandler; CountdownTask reads it on the scheduler thread.
   */
  volatile int countdown;
  /**
   * The no-argument Handler binds to the looper of the thread that builds the dialog, so its
   * messages run on that thread.
   */
  Handler handler = new CountdownHandler(this);
  /**
   * Null until the first send. VerifyCodeCallback sets it back to null when a request fails, and
   * CountdownHandler uses that to drop ticks that arrive late.
   */
  ScheduledExecutorService scheduler;

  @Override
  public final void onTaskComplete(Object obj, ProgressTask task, Exception exception)
  {
    // A null result is treated as failure and passed to ExceptionHandler together with the task's
    // exception.
    UserAuthResult result = (UserAuthResult)obj;
    if (result != null)
    {
        // Success needs both stat 1 and a non-empty token. Otherwise the server's message is shown
        // and the dialog stays open for another try.
        if(result.getStat() != 1 || TextUtils.isEmpty(result.getToken()))
        {
            String msg = result.getMsg();
            AlertDialogHelper.showMessage(getContext(), msg);
        }
        else
        {

        	AlertDialogHelper.makeText(InnmallApp.getInstance(), "关联成功", AlertDialogHelper.LENGTH_SHORT).show();
        	// Subscribers hear about the binding before the exit animation starts.
        	EventBus.getDefault().post(new PhoneBindEvent());
        	dismissWithAnimation();
        }
      return;
    }
    ExceptionHandler.handle(getContext(), exception);
  }

  public PhoneLoginDialog(Context context)
  {
    super(context, R.style.fullscreenDialog);
    getWindow().setWindowAnimations(-1);
  }

  @Override
  protected final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.sixforfive_login_popup);
    Injector.inject(this, this, 0);
    this.closeButton.setOnClickListener(this);
    this.sendCodeButton.setOnClickListener(this);
    this.backButton.setOnClickListener(this);
    this.commitButton.setOnClickListener(this);
    this.contentView.setOnClickListener(this);
    // A numeric keyboard for the code and phone fields.
    this.codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
    // Only the code field has setClearable(false); the phone field keeps its default.
    this.codeInput.setClearable(false);
    this.phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
  }

  @Override
  public final void onClick(View v)
  {
    switch (v.getId())
    {
    case R.id.close_btn:
    case R.id.backpage:
    	dismissWithAnimation();
    	break;
    case R.id.code_send:
    	// The number is stored trimmed, so one typed with spaces at either end still passes the
    	// checks below.
    	phone = this.phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone))
        {
         AlertDialogHelper.makeText(InnmallApp.getInstance(), "输入手机号码~", AlertDialogHelper.LENGTH_SHORT).show();
         return;
        
        }
        if (!PhoneNumberUtil.isValid(phone))
        {
         AlertDialogHelper.makeText(InnmallApp.getInstance(), "输入有效手机号码~", AlertDialogHelper.LENGTH_SHORT).show();
      	 return;
       	}

       	 if (TextUtils.isEmpty(this.phoneInput.getText()))
       	 {  
        	this.sendCodeButton.setText("获取验证码");
        	return;
       	 }
       	  // The button is disabled at once, so a second tap cannot start another request before
       	  // the first countdown tick reaches the main thread.
       	  this.sendCodeButton.setEnabled(false);
       	  this.sendCodeButton.setText("获取验证码");
       	if (!TextUtils.isEmpty(phone))
       	{
        	// This is reset before the scheduler starts, because CountdownTask reads it on its
        	// first run, which has no initial delay.
        	this.countdown = 60;
        	VerifyCodeTask task = new VerifyCodeTask(getContext(), "正在请求验证码...", this.phoneInput.getText().toString().trim());
        	task.enableProgress();
        	task.setCallback(new VerifyCodeCallback(this));
        	TaskRunner.submit(task);
        	// A new executor is made for each send. The button is enabled again only after the
        	// previous executor has been shut down, either when its countdown ends or when the
        	// request fails.
        	this.scheduler = Executors.newSingleThreadScheduledExecutor();
        	// With a zero initial delay and a 1 s period, the first tick runs at once and then one
        	// per second until message 1 shuts the executor down.
        	this.scheduler.scheduleAtFixedRate(new CountdownTask(this), 0L, 1L, TimeUnit.SECONDS);
       	} 
        
    	 break;
    case R.id.commit:
    	phone = this.phoneInput.getText().toString().trim();
    	code = this.codeInput.getText().toString().trim();
    	if (TextUtils.isEmpty(phone))
    	{
         AlertDialogHelper.makeText(InnmallApp.getInstance(), "手机号码不能为空", AlertDialogHelper.LENGTH_SHORT).show();
         return;
    	}

    	if (!PhoneNumberUtil.isValid(phone))
    	{
    		AlertDialogHelper.makeText(InnmallApp.getInstance(), "输入有效手机号码", AlertDialogHelper.LENGTH_SHORT).show();
        	return;
    	}

    	// Only emptiness is checked here, so a code of any length is sent.
    	if (TextUtils.isEmpty(code))
    	{
    		AlertDialogHelper.makeText(InnmallApp.getInstance(), "请输入4位数字短信验证码", AlertDialogHelper.LENGTH_SHORT).show();
    		return;
    	}
	    	PhoneAuthTask task = new PhoneAuthTask(getContext(), this.codeInput.getText().toString().trim(), this.phoneInput.getText().toString().trim(), false);
	    	// This dialog is its own callback, so the result comes back to onTaskComplete above.
	    	task.setCallback(this);
	    	TaskRunner.submit(task);

    	
    	break;
    default:
    	break;
    }
  }

  /**
   * show() runs first so the views are attached; then the backdrop drops from 400 dp above while
   * it fades in over 300 ms.
   */
  public final void showWithAnimation()
  {
	  show();
	   AnimatorSet set = new AnimatorSet();
	   set.playTogether(ObjectAnimator.ofFloat(backButton, "alpha", 0.0F, 1.0F), ObjectAnimator.ofFloat(backButton, "translationY", UiUtils.dip2px(getContext(), -400.0F), 0.0F));
	   set.setDuration(300L).start();

  }

  /**
   * The reverse of showWithAnimation: the backdrop rises 400 dp and fades out, and
   * DismissAnimatorListener dismisses the dialog when the set ends.
   */
  private void dismissWithAnimation()
  {
	    AnimatorSet set = new AnimatorSet();
	    set.playTogether(ObjectAnimator.ofFloat(backButton, "translationY", 0.0F, UiUtils.dip2px(getContext(), -400.0F)), ObjectAnimator.ofFloat(backButton, "alpha", 1.0F, 0.0F));
	    set.setDuration(300L).start();
	    set.addListener(new DismissAnimatorListener(this));
  }
}
