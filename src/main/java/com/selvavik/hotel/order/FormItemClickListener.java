/*
 * Handles clicks on order-form rows, where each row view carries its OrderFormItem as its tag, and
 * acts on the item's type. A "url" item opens a web page and "tel" places a call. "window" shows a
 * dialog with the item's title and detail. "addRoom" lists room counts for RoomNumberListener, and
 * "choice" lists the item's choice keys for ChoiceItemListener. "hold" items, unknown types and
 * untagged views do nothing.
 */
package com.selvavik.hotel.order;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.selvavik.hotel.model.KeyValueModel;
import com.selvavik.hotel.model.OrderFormItem;
import com.selvavik.hotel.utility.UiUtils;
import com.selvavik.hotel.view.WebViewActivity;
import com.selvavik.hotel.widget.CustomDialog;

/**
 * The Class FormItemClickListener.
 */
final class FormItemClickListener implements OnClickListener {
	
	/** The activity. */
	final OrderConfirmActivity activity;

	/**
	 * Instantiates a new form item click listener.
	 *
	 * @param activity the activity
	 */
	FormItemClickListener(OrderConfirmActivity activity) {
		this.activity = activity;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v) {
		// A view with no tag gives null here, and the click is ignored.
		OrderFormItem formItem = (OrderFormItem) v.getTag();
		if (formItem != null) {
			if (TextUtils.equals(formItem.getType(), "url")) {
				WebViewActivity.start(
						activity,
						formItem.getUrl());
			} else if (TextUtils.equals(formItem.getType(), "tel")) {
				UiUtils.callPhone(activity,
						formItem.getTel());
			} else if (TextUtils.equals(formItem.getType(),
					"window")) {
				CustomDialog dialog = new CustomDialog(activity);
				dialog.setTitle(formItem
						.getWindow_title());
				dialog.setMessage(formItem
						.getWindow_detail());
				dialog.show();
			} else if (TextUtils.equals(formItem
					.getType(), "hold")) {
				// The click is consumed with no action, the same outcome as an unrecognised type.
				return;
			} else if (TextUtils.equals(formItem
					.getType(), "addRoom")) {
				CustomDialog dialog = new CustomDialog(activity);
				dialog.setTitle("选择预订房间数");
				// For example, a maximum of 3 gives "1间", "2间", "3间", and RoomNumberListener turns
				// position which back into which + 1 rooms. A maximum of 0 gives an empty list.
				String[] items = new String[formItem
						.getRoomMaxNum()];
				for (int i = 0; i < items.length; i++) {
					items[i] = (i + 1) + "间";
				}
				dialog.setItems(items,
						new RoomNumberListener(this));
				dialog.show();
			} else {
				if (TextUtils.equals(formItem.getType(),
						"choice")) {
					// Choice rows whose choice data is null or empty open no dialog.
					if (formItem
							.getChoice_data() != null
							&& formItem
									.getChoice_data()
									.size() > 0) {
						CustomDialog dialog = new CustomDialog(activity);
						dialog.setTitle(formItem
								.getKey());
						String[] items = new String[formItem
								.getChoice_data()
								.size()];
						// The keys keep choice_data order, so ChoiceItemListener can read the
						// chosen label from this same array by the clicked position.
						int i = 0;
						for (KeyValueModel model : formItem
								.getChoice_data()) {
							items[i] = model.getKey();
							i++;
						}
						dialog.setItems(items,
								new ChoiceItemListener(this, formItem, items));
						dialog.show();
					}
				}
			}
		}
	}
}
