/*
 * Shows a booking's form rows, total and countdown, and submits the booking. Changes such as the
 * room count go through refreshPrice, which asks OrderProtocol.priceOrder in a background task and
 * hands the answer to OrderResultCallback. Submitting runs OrderSubmitTask and, on stat 1, opens
 * OrderSuccessActivity.
 */
package com.selvavik.hotel.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvavik.hotel.SixForFive.SixForFiveManager;
import com.selvavik.hotel.http.exception.ExceptionHandler;
import com.selvavik.hotel.model.Hotel;
import com.selvavik.hotel.model.Order;
import com.selvavik.hotel.model.OrderCreateInfo;
import com.selvavik.hotel.model.OrderFormItem;
import com.selvavik.hotel.model.OrderPriceResult;
import com.selvavik.hotel.protocol.OrderProtocol;
import com.selvavik.hotel.task.ProgressTask;
import com.selvavik.hotel.task.TaskResultListener;
import com.selvavik.hotel.task.TaskRunner;
import com.selvavik.hotel.utility.ActivityTransitions;
import com.selvavik.hotel.utility.inject.InjectView;
import com.selvavik.hotel.widget.AlertDialogHelper;
import com.selvavik.hotel.widget.HuoliInputItem;
import com.selvavik.kflq.view.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/** Confirms a booking: priced by the server after every change, with a countdown. */
public class OrderConfirmActivity extends OrderBaseActivity implements View.OnClickListener {

	@InjectView(id = R.id.form_container)
	LinearLayout formContainer;

	@InjectView(id = R.id.timeTip_tv)
	TextView timeTipView;

	@InjectView(id = R.id.price_tv)
	TextView priceView;

	@InjectView(id = R.id.submit_btn)
	View submitButton;

	Hotel hotel;

	/**
	 * Starts as the intent extra built by start(), without a quoteId; every price and submit
	 * request sends this object.
	 */
	Order order;

	/** Extra pricing parameters (e.g. "selectCoupon"). */
	HashMap<String, String> requestParams = new HashMap<>();

	HashMap<String, Object> resultInfo;

	/** The time tip; its "${time}" counts down to expireDate. */
	String timeTip;

	Date expireDate;

	/**
	 * Driven by message 1, which refreshForm resets on every rebuild.
	 */
	CountdownHandler handler = new CountdownHandler(this);

	/** The coin row and its tip, while the promotion is on. */
	HuoliInputItem couponInput;

	TextView couponTip;

	@Override
	protected String getPageName() {
		return "orderconfirm";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Extras are read before setContentView, and setHeaderTitle must come after it because
		// titleBar is created there.
		hotel = (Hotel) getIntent().getSerializableExtra("hotel");
		order = (Order) getIntent().getSerializableExtra("order");
		setContentView(R.layout.order_confirm_activity);
		setHeaderTitle(hotel.getName());
		titleBar.rightButton().label("关闭").display().onClick(new ConfirmClickListener(this));
		// The coin row goes into the form container's parent, outside formContainer, so
		// removeAllViews in refreshForm never removes it.
		if (SixForFiveManager.getInstance().hasActivity()) {
			couponInput = new HuoliInputItem(this, "鹰币兑换");
			couponInput.setValueText("不使用鹰币兑换");
			couponTip = new TextView(this);
			ViewGroup parent = (ViewGroup) formContainer.getParent();
			parent.addView(couponInput);
			parent.addView(couponTip);
		}
		submitButton.setOnClickListener(this);
		// No form rows exist until refreshForm runs; this request is the page's first server call.
		refreshPrice();
	}

	/** Each row is tagged with its form item. */
	void refreshForm() {
		// Rows are rebuilt from scratch on each call, so every row's tag matches the current
		// order's form item.
		formContainer.removeAllViews();
		FormItemClickListener listener = new FormItemClickListener(this);
		HuoliInputItem roomInput = null;
		for (OrderFormItem item : order.getFormItems()) {
			HuoliInputItem row = new HuoliInputItem(this, item.getKey());
			row.setValueText(item.getValue());
			row.setTag(item);
			row.setOnClickListener(listener);
			formContainer.addView(row);
			// If several addRoom rows exist, the last one is kept.
			if ("addRoom".equals(item.getType()))
				roomInput = row;
		}
		// The coin listener is rebuilt with the new room row each time, because the old row was
		// removed above.
		if (couponInput != null) {
			// A coin room is limited to one.
			roomInput.setVisibility(order.isUseCoin() ? View.GONE : View.VISIBLE);
			couponInput.setOnClickListener(new CouponClickListener(this, couponInput, roomInput, couponTip));
		}
		priceView.setText("¥" + order.getTotal());
		timeTip = order.getTimeTip();
		expireDate = order.getExpireDate();
		// Clearing pending ticks first keeps a single countdown chain running, however many
		// refreshes happen.
		handler.removeMessages(1);
		handler.sendEmptyMessage(1);
	}

	void refreshPrice() {
		requestPrice(order);
	}

	void setRoomCount(int rooms) {
		order.setRooms(rooms);
		refreshPrice();
	}

	void requestPrice(final Order order) {
		ProgressTask task = new ProgressTask(this, "正在计算价格...") {
			@Override
			protected Object runInBackground() {
				// Runs off the main thread and sends the current requestParams along with the
				// order's fields.
				return OrderProtocol.priceOrder(order, requestParams);
			}
		};
		task.setResultListener(new TaskResultListener() {
			@Override
			public void onResult(Object obj, Exception e) {
				if (e != null) {
					ExceptionHandler.handle(OrderConfirmActivity.this, e);
					return;
				}
				OrderPriceResult result = (OrderPriceResult) obj;
				// An error dialog appears only when stat is not 1 and no info map came back. With
				// info present, for example stat 0 plus ErrorAction Login, only the callback
				// handles it.
				if (result.getStat() != 1 && result.getInfo() == null)
					AlertDialogHelper.make(OrderConfirmActivity.this, result.getMsg(),
							AlertDialogHelper.STYLE_ERROR).show();
				// The callback runs on both success and failure, with success true only on stat 1.
				new OrderResultCallback(OrderConfirmActivity.this).onOrderResult(result.getOrder(),
						hotel, result.getInfo(), result.getStat() == 1);
			}
		});
		TaskRunner.submit(task);
	}

	@Override
	public void onClick(View v) {
		// Submits the order as it now stands, including its quoteId and room count.
		OrderSubmitTask task = new OrderSubmitTask(this, "正在提交订单...", order);
		task.setResultListener(new TaskResultListener() {
			@Override
			public void onResult(Object obj, Exception e) {
				if (e != null) {
					ExceptionHandler.handle(OrderConfirmActivity.this, e);
					return;
				}
				OrderCreateInfo info = (OrderCreateInfo) obj;
				// On stat 1 the success page gets the booked order and the full answer; otherwise
				// the server's message is shown and the page stays open.
				if (info.getStat() != 1)
					AlertDialogHelper.showMessage(OrderConfirmActivity.this, info.getMsg());
				else
					OrderSuccessActivity.start(OrderConfirmActivity.this, info.getOrder(), hotel, info);
			}
		});
		TaskRunner.submit(task);
	}

	void closePage() {
		dismissWithAnim();
	}

	/** Closes every open page of the order flow. */
	static void finishOrderFlow() {
		// Iterates a copy because each page removes itself from flow in onDestroy.
		for (OrderBaseActivity activity : new ArrayList<>(flow))
			activity.finish();
	}

	public static void start(Context context, Hotel hotel, String in, String out) {
		// A fresh Order with the chosen dates travels as an extra, not yet priced by the server.
		context.startActivity(new Intent(context, OrderConfirmActivity.class).putExtra("hotel", hotel)
				.putExtra("order", new Order(hotel, in, out)));
		ActivityTransitions.applyEnterAnimation(context);
	}
}
