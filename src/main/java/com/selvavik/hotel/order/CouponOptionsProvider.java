package com.selvavik.hotel.order;

import com.selvavik.hotel.widget.OptionsProvider;

/**
 * The Class CouponOptionsProvider.
 */
final class CouponOptionsProvider implements OptionsProvider {
	
	/** The owner. */
	final CouponClickListener owner;
	
	/**
	 * Instantiates a new coupon options provider.
	 *
	 * @param owner the owner
	 */
	CouponOptionsProvider(CouponClickListener owner) {
		this.owner = owner;
	}

	/* (non-Javadoc)
	 * @see com.selvavik.hotel.widget.OptionsProvider#getOptionText(int)
	 */
	@Override
	public final String getOptionText(int position) {
		// Position 0 is coin redemption and every other position means no redemption. This order
		// must match the which == 0 check in CouponDialogListener.
		return position == 0 ? "5枚鹰币免费兑换(每次限订1间)" : "不使用鹰币兑换";
	}

	/* (non-Javadoc)
	 * @see com.selvavik.hotel.widget.OptionsProvider#getOptionCount()
	 */
	@Override
	public final int getOptionCount() {
		// Exactly two options are offered.
		return 2;
	}
}
