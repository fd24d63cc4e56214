package com.selvavik.hotel.order;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.selvavik.hotel.widget.CustomDialog;
import com.selvavik.hotel.widget.HuoliInputItem;

/**
 * The Class CouponClickListener.
 */
final class CouponClickListener implements OnClickListener {
	
	/** The activity. */
	final OrderConfirmActivity activity;
	
	/** The coupon input. */
	final HuoliInputItem couponInput;
	
	/** The room input. */
	final HuoliInputItem roomInput;
	
	/** The coupon tip. */
	final TextView couponTip;

	/**
	 * Instantiates a new coupon click listener.
	 *
	 * @param activity the activity
	 * @param couponInput the coupon input
	 * @param roomInput the room input
	 * @param couponTip the coupon tip
	 */
	CouponClickListener(OrderConfirmActivity activity, HuoliInputItem couponInput, HuoliInputItem roomInput, TextView couponTip) {
		this.activity = activity;
		this.couponInput = couponInput;
		this.roomInput = roomInput;
		this.couponTip = couponTip;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v) {
		// A fresh dialog with two fixed options is built on every click. The listener passes
		// itself so both dialog helpers reach the activity and the three views it holds.
		CustomDialog dialog = new CustomDialog(activity);
		dialog.setTitle("使用优惠");
		dialog.setOptions(new CouponOptionsProvider(this), new CouponDialogListener(this));
        dialog.show();
	}
}
