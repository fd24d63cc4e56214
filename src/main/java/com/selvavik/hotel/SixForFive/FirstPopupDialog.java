/*
 * A full-screen dialog that introduces the activity. onCreate waits 300 ms and then slides the
 * content in through ContentSlideInRunnable. Tapping the coin button opens the activity page from
 * SixForFiveManager's info in a WebViewActivity. After that, as with a tap on the backdrop, the
 * content slides down and the dialog is dismissed when the animation ends.
 */
package com.selvavik.hotel.SixForFive;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.selvavik.hotel.utility.ViewStyler;
import com.selvavik.hotel.utility.inject.InjectView;
import com.selvavik.hotel.utility.inject.Injector;
import com.selvavik.hotel.view.InnmallApp;
import com.selvavik.hotel.view.WebViewActivity;
import com.selvavik.kflq.view.R;

public final class FirstPopupDialog extends Dialog
  implements View.OnClickListener
{
  @InjectView(id=R.id.backpage)
  View backpage;
  @InjectView(id=R.id.coin_button)
  TextView coinButton;
  @InjectView(id=R.id.content_view)
  View contentView;

  public FirstPopupDialog(Context context)
  {
    super(context, R.style.fullscreenDialog);
    getWindow().setWindowAnimations(-1);
  }

  @Override
  protected final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.sixforfive_first_popup);
    // This fills the @InjectView fields from the layout just set, and the listener setup below
    // needs those fields to be non-null.
    Injector.inject(this, this, 0);
    this.coinButton.setOnClickListener(this);
    ViewStyler.applyStyle(this.coinButton);
    this.backpage.setOnClickListener(this);
    InnmallApp.getInstance().postDelayed(new ContentSlideInRunnable(this), 300L);
  }

  @Override
  public final void onClick(View v)
  {
    switch (v.getId())
    {
    case R.id.coin_button:
      // info is read without a null check, so the manager must already hold loaded data whenever
      // this popup can be tapped.
      WebViewActivity.start(getContext(), SixForFiveManager.getInstance().info.activityurl);
      // falls through: after opening the page the popup slides out as well
    case R.id.backpage:
      // The content moves down by the backdrop's full height and is dismissed when the animation
      // ends.
      Animation anim = new TranslateAnimation(0.0F, 0.0F, 0.0F, this.backpage.getHeight());
      anim.setDuration(300L);
      anim.setAnimationListener(new DismissOnAnimationEnd(this));
      this.contentView.startAnimation(anim);
      break;
    default:
      break;
    }
  }
}
