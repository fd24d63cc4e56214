package com.selvavik.hotel.order;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.selvavik.hotel.model.OrderFormItem;
import com.selvavik.hotel.utility.CouponUtils;
import com.selvavik.hotel.widget.HuoliInputItem;

/**
 * The Class ChoiceItemListener.
 */
final class ChoiceItemListener implements DialogInterface.OnClickListener {
	
	/** The owner. */
	final FormItemClickListener owner;
	
	/** The choices. */
	final String[] choices;
	
	/** The form item. */
	final OrderFormItem formItem;

	/**
	 * Instantiates a new choice item listener.
	 *
	 * @param owner the owner
	 * @param formItem the form item
	 * @param choices the choices
	 */
	ChoiceItemListener(FormItemClickListener owner, OrderFormItem formItem, String[] choices) {
		this.owner = owner;
		this.formItem = formItem;
		this.choices = choices;
	}

	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The chosen label becomes the value. The row is found by tag, so it must be tagged with
		// this same OrderFormItem object.
		formItem.setValue(choices[which]);
		((HuoliInputItem) owner.activity.formContainer
				.findViewWithTag(formItem))
				.setValueText(formItem
						.getValue());
		if (TextUtils.equals(formItem.getId(), 
				"selectCoupon")) {
			// For selectCoupon, the label is mapped back to its value through choice_data, with
			// "1" used when none is found. The request parameter is updated only if the map
			// exists, and then the order is passed on.
			String key = CouponUtils.getValueForKey(formItem.getValue(), 
					formItem.getChoice_data());
			if (TextUtils.isEmpty(key))
				key = "1";
			if (owner.activity.requestParams != null)
				owner.activity.requestParams.put("selectCoupon", key);
			owner.activity.requestPrice(
					owner.activity.order);
		}
	}
}
