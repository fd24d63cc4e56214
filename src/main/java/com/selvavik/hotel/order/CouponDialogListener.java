package com.selvavik.hotel.order;

import android.content.DialogInterface;
import android.text.SpannableString;
import android.view.View;

import com.selvavik.hotel.SixForFive.SixForFiveManager;

/**
 * The Class CouponDialogListener.
 */
final class CouponDialogListener implements DialogInterface.OnClickListener {
	
	/** The owner. */
	final CouponClickListener owner;

	/**
	 * Instantiates a new coupon dialog listener.
	 *
	 * @param owner the owner
	 */
	CouponDialogListener(CouponClickListener owner) {
		this.owner = owner;
	}

	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Option 0 redeems coins. useCoin is set before refreshPrice so the new price reflects it.
		// The room count input is hidden because redemption is limited to one room.
		if (which == 0) {
			owner.activity.order.setUseCoin(true);
			owner.activity.refreshPrice();
			owner.couponInput.setValueText("5枚鹰币免费兑换(每次限订1间)");
			owner.roomInput.setVisibility(View.GONE);
			owner.couponInput.setMode(1);
			owner.couponTip.setText("*使用鹰币兑换的房间不可取消及修改，成功预订即视为已兑换。");
		} else {
			owner.activity.order.setUseCoin(false);
			owner.activity.refreshPrice();
			owner.couponInput.setValueText("不使用鹰币兑换");
			// Without redemption the room input is shown again. The earning tip is shown only when
			// coins can be earned; otherwise it is emptied.
			owner.roomInput.setVisibility(View.VISIBLE);
			owner.couponInput.setMode(2);
			if (SixForFiveManager.getInstance().canGetCoin())
			{
				SpannableString span = new SpannableString("*成功入住离店，每张订单即获1枚鹰币，集齐5枚就可以免费预订一晚哟！");
				owner.couponTip.setText(span);
			}
			else
				owner.couponTip.setText("");
		}
	}
}
