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

/**
 * Confirms a booking: the server prices the order (again after every change), its form rows
 * are shown with the coin row and the time tip's countdown, and submit books it.
 */
public class OrderConfirmActivity extends OrderBaseActivity {

	@InjectView(id = R.id.form_container)
	LinearLayout formContainer;

	@InjectView(id = R.id.timeTip_tv)
	TextView timeTipView;

	@InjectView(id = R.id.price_tv)
	TextView priceView;

	@InjectView(id = R.id.submit_btn)
	View submitButton;

	Hotel hotel;

	Order order;

	/** Parameters the form adds to every pricing request (e.g. "selectCoupon"). */
	HashMap<String, String> requestParams = new HashMap<String, String>();

	HashMap<String, Object> resultInfo;

	/** The quote's time tip with its "${time}" place, and the time it counts down to. */
	String timeTip;

	Date expireDate;

	CountdownHandler handler = new CountdownHandler(this);

	/** The coin row and its tip, shown below the form while the promotion is on. */
	HuoliInputItem couponInput;

	TextView couponTip;

	@Override
	protected String getPageName() {
		return "orderconfirm";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hotel = (Hotel) getIntent().getSerializableExtra("hotel");
		order = (Order) getIntent().getSerializableExtra("order");
		setContentView(R.layout.order_confirm_activity);
		setHeaderTitle(hotel.getName());
		titleBar.rightButton().label("关闭").display().onClick(new ConfirmClickListener(this));
		if (SixForFiveManager.getInstance().hasActivity()) {
			couponInput = new HuoliInputItem(this, "鹰币兑换");
			couponInput.setValueText("不使用鹰币兑换");
			couponTip = new TextView(this);
			ViewGroup parent = (ViewGroup) formContainer.getParent();
			parent.addView(couponInput);
			parent.addView(couponTip);
		}
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		refreshPrice();
	}

	/** Rebuilds the rows from the priced order; each row is tagged with its form item. */
	void refreshForm() {
		formContainer.removeAllViews();
		FormItemClickListener listener = new FormItemClickListener(this);
		HuoliInputItem roomInput = null;
		for (OrderFormItem item : order.getFormItems()) {
			HuoliInputItem row = new HuoliInputItem(this, item.getKey());
			row.setValueText(item.getValue());
			row.setTag(item);
			row.setOnClickListener(listener);
			formContainer.addView(row);
			if ("addRoom".equals(item.getType()))
				roomInput = row;
		}
		if (couponInput != null) {
			// Rooms paid with coins are limited to one, so the room row stays hidden then.
			roomInput.setVisibility(order.isUseCoin() ? View.GONE : View.VISIBLE);
			couponInput.setOnClickListener(new CouponClickListener(this, couponInput, roomInput, couponTip));
		}
		priceView.setText("¥" + order.getTotal());
		timeTip = order.getTimeTip();
		expireDate = order.getExpireDate();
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

	/** Sends the order with requestParams for pricing; OrderResultCallback takes the answer. */
	void requestPrice(final Order order) {
		ProgressTask task = new ProgressTask(this, "正在计算价格...") {
			@Override
			protected Object runInBackground() {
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
				if (result.getStat() != 1 && result.getInfo() == null)
					AlertDialogHelper.make(OrderConfirmActivity.this, result.getMsg(),
							AlertDialogHelper.STYLE_ERROR).show();
				new OrderResultCallback(OrderConfirmActivity.this).onOrderResult(result.getOrder(),
						hotel, result.getInfo(), result.getStat() == 1);
			}
		});
		TaskRunner.submit(task);
	}

	/** Books the priced order and opens the result page. */
	void submit() {
		OrderSubmitTask task = new OrderSubmitTask(this, "正在提交订单...", order);
		task.setResultListener(new TaskResultListener() {
			@Override
			public void onResult(Object obj, Exception e) {
				if (e != null) {
					ExceptionHandler.handle(OrderConfirmActivity.this, e);
				} else if (((OrderCreateInfo) obj).getStat() != 1) {
					AlertDialogHelper.showMessage(OrderConfirmActivity.this, ((OrderCreateInfo) obj).getMsg());
				} else {
					OrderSuccessActivity.start(OrderConfirmActivity.this,
							((OrderCreateInfo) obj).getOrder(), hotel, (OrderCreateInfo) obj);
				}
			}
		});
		TaskRunner.submit(task);
	}

	void closePage() {
		dismissWithAnim();
	}

	/** Closes every open page of the order flow. */
	static void finishOrderFlow() {
		for (OrderBaseActivity activity : new ArrayList<OrderBaseActivity>(flow))
			activity.finish();
	}

	public static void start(Context context, Hotel hotel, String in, String out) {
		Intent intent = new Intent(context, OrderConfirmActivity.class);
		intent.putExtra("hotel", hotel);
		intent.putExtra("order", new Order(hotel, in, out));
		context.startActivity(intent);
		ActivityTransitions.applyEnterAnimation(context);
	}
}
