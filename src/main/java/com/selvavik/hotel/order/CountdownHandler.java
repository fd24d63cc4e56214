package com.selvavik.hotel.order;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.selvavik.hotel.utility.DateUtils;

import java.util.Date;

/**
 * The Class CountdownHandler.
 */
final class CountdownHandler extends Handler {

    /** The activity. */
    final OrderConfirmActivity activity;

    /**
     * Instantiates a new countdown handler.
     *
     * @param activity the activity
     */
    CountdownHandler(OrderConfirmActivity activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    @Override
    public final void handleMessage(Message msg) {
    	String result;
    	switch(msg.what){
    	// This repeats the success page countdown for the confirm page. It reposts through
    	// activity.handler, so the loop only continues if that field refers to this handler.
    	case 1: 
    		if (!TextUtils.isEmpty(activity.timeTip) && activity.timeTipView != null) 
    		{
                // The time remains until activity.expireDate. An empty result marks the order as
                // lapsed and stops reposting.
                result = DateUtils.formatRemaining(new Date(), activity.expireDate);
                if (!TextUtils.isEmpty(result)) {
                	String inputString = activity.timeTip;
                	// The index is found before replacement, so the red span covers exactly the
                	// inserted time text. A tip without "${time}" is shown as it is.
                	int index = inputString.indexOf("${time}");
                    String finalString = inputString.replace("${time}", result);
                    SpannableString newString = new SpannableString(finalString);
                    if (index >= 0) newString.setSpan(
                            new ForegroundColorSpan(Color.RED),
                            index,
                            index + result.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    activity.timeTipView.setText(newString);
                    activity.handler.sendEmptyMessageDelayed(1, 1000);
                } else {
                    activity.timeTipView.setText("订单已失效");
                }
    		}
    		break;
    	}
    }
}
