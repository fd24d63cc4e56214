/*
 * An activity styled as a popup that shows a coin award from the SixforfiveDialog model, which
 * show() passes in the intent. onCreate fills in the description, picks the order label from
 * canbuyone, wires the clicks and posts CoinDropRunnable after 300 ms. That runnable and
 * ShineAnimatorListener then animate the ribbon, coin, shine and six sparkle views held in the
 * fields here. The backdrop and the order button close the page, and the share button opens a
 * share helper with fixed text and the app logo.
 */
package com.selvavik.hotel.SixForFive;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.TextView;

import com.selvavik.hotel.utility.ActivityTransitions;
import com.selvavik.hotel.utility.ShareHelper;
import com.selvavik.hotel.utility.inject.InjectView;
import com.selvavik.hotel.view.InnActivity;
import com.selvavik.hotel.view.InnmallApp;
import com.selvavik.hotel.widget.RemoteImageView;
import com.selvavik.kflq.view.R;

public class FiveCoinDialog extends InnActivity implements View.OnClickListener
{
  /**
   * Set once in onCreate from the "dialogModel" extra, and null if that extra is missing.
   */
  private SixforfiveDialog model;

  @InjectView(id=R.id.backpage)
  View backpage;
  @InjectView(id=R.id.ssf_content)
  View contentView;
  @InjectView(id=R.id.sixforfive_fivecoin_desc)
  TextView descText;
  @InjectView(id=R.id.order_button)
  TextView orderButton;
  @InjectView(id=R.id.share_button)
  TextView shareButton;
  @InjectView(id=R.id.ssf_coin)
  RemoteImageView coin;
  @InjectView(id=R.id.ribbon)
  View ribbon;
  @InjectView(id=R.id.ssf_shine)
  RemoteImageView shine;
  @InjectView(id=R.id.upleft)
  View upLeft;
  @InjectView(id=R.id.middleleft)
  View middleLeft;
  @InjectView(id=R.id.bottomleft)
  View bottomLeft;
  @InjectView(id=R.id.upright)
  View upRight;
  @InjectView(id=R.id.middleright)
  View middleRight;
  @InjectView(id=R.id.bottomright)
  View bottomRight;

  @Override
  protected final void dismissWithAnim()
  {
    super.dismissWithAnim();
    // This runs after the base dismiss, so these two animation resources become the closing
    // transition.
    ActivityTransitions.apply(this, R.anim.activity_nochange, R.anim.alpha_dismiss);
  }

  @Override
  protected final String getPageName()
  {
    return "FiveCoinDialog";
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.model = ((SixforfiveDialog)getIntent().getSerializableExtra("dialogModel"));
    setContentView(R.layout.sixforfive_fivecoin_popup);
    // With no model the layout is still shown, but no text, listeners or coin drop are set up, so
    // nothing on the page responds to taps.
    if (this.model == null)
    {
      return;
    }
    String text = this.model.msg;
    SpannableString span;
    // A null or empty msg still sets an empty span, which replaces any text the layout held.
    if (TextUtils.isEmpty(text)) {
      span = new SpannableString("");
    }
    else
    {
      span = new SpannableString(text);
      // digits in the message get their own text appearance
      for (int i = 0; i < text.length(); i++)
      {
        char c = text.charAt(i);
        if (Character.isDigit(c)) {
          // There is one span per digit, so in "住5次" only the 5 is styled.
          span.setSpan(new TextAppearanceSpan(InnmallApp.getInstance(), R.style.sixforfive_fivecoin_desc_digit), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
      }
    }
    this.descText.setText(span);
    // A canbuyone of 1 picks the first label, and any other value, 0 included, picks the second.
    this.orderButton.setText(this.model.canbuyone == 1 ? "我要免费订！" : "我要继续订！");
    this.shareButton.setText("嘚瑟一下～");
    this.backpage.setOnClickListener(this);
    this.contentView.setOnClickListener(this);
    this.orderButton.setOnClickListener(this);
    this.shareButton.setOnClickListener(this);
    // The delay gives layout time to run, because the drop and the sparkles read the views' top
    // and height.
    InnmallApp.getInstance().postDelayed(new CoinDropRunnable(this), 300L);
  }

  @Override
  public void onClick(View v)
  {
    switch (v.getId())
    {
    case R.id.backpage:
    // The order button closes the page the same way as the backdrop; no order flow starts from
    // here.
    case R.id.order_button:
      dismissWithAnim();
      break;
    case R.id.share_button:
    	   ShareHelper share = new ShareHelper(this);
           // The same sentence is used as share text, summary and description.
           share.shareText = "我在开房利器“5送1”活动中领取了BlingBling的鹰币，现在住5次即送1晚，多住多送，你值得拥有哟~";
           share.summary = "我在开房利器“5送1”活动中领取了BlingBling的鹰币，现在住5次即送1晚，多住多送，你值得拥有哟~";
           share.description = "我在开房利器“5送1”活动中领取了BlingBling的鹰币，现在住5次即送1晚，多住多送，你值得拥有哟~";
           share.shareType = 0;
           share.url = "http://h.example/activity/static/html/jinbi/weixin.html";
           share.title = "福利来了";
           share.setPlatforms(new String[] { "微信", "朋友圈" });
           // The logo bitmap is decoded again on every share tap.
           share.setImage(BitmapFactory.decodeResource(getResources(), R.drawable.logo));
           share.show(false);
           break;
    // Taps on the content view also reach this method and land here, where they do nothing.
    default:
      break;
    }
  }

  /**
   * The entry point for callers: the model travels as a Serializable extra under the key that
   * onCreate reads back.
   */
  public static void show(Context context, SixforfiveDialog info)
  {
    Intent intent = new Intent(context, FiveCoinDialog.class);
    intent.putExtra("dialogModel", info);
    // The activity opens without the system transition.
    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    context.startActivity(intent);
  }
}
