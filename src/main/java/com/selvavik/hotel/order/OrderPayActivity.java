/*
 * Shows the order's status and id with a pay button labelled with the total. Pressing it calls
 * OrderProtocol.payOrder in a background task and refreshes the status text on success. It then
 * posts a PayEvent carrying whether stat was 1, which every open order page receives through
 * onEventMainThread.
 */
package com.selvavik.hotel.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selvavik.hotel.http.exception.ExceptionHandler;
import com.selvavik.hotel.model.Order;
import com.selvavik.hotel.model.OrderCreateInfo;
import com.selvavik.hotel.protocol.OrderProtocol;
import com.selvavik.hotel.task.ProgressTask;
import com.selvavik.hotel.task.TaskResultListener;
import com.selvavik.hotel.task.TaskRunner;
import com.selvavik.hotel.utility.inject.InjectView;
import com.selvavik.hotel.view.PayEvent;
import com.selvavik.hotel.widget.AlertDialogHelper;
import com.selvavik.kflq.view.R;

import de.greenrobot.event.EventBus;

/** Pays an order; the outcome is posted as a PayEvent. */
public class OrderPayActivity extends OrderBaseActivity implements View.OnClickListener {

	@InjectView(id = R.id.info_tv)
	TextView infoView;

	@InjectView(id = R.id.action_btn)
	TextView payButton;

	Order order;

	@Override
	protected String getPageName() {
		return "orderpay";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order extra must be present, since the lines below read it directly.
		order = (Order) getIntent().getSerializableExtra("order");
		setContentView(R.layout.order_info_activity);
		setHeaderTitle("订单支付");
		infoView.setText(order.getStatusDesc() + "\n订单号：" + order.getOrderId());
		payButton.setText("支付 ¥" + order.getTotal());
		payButton.setVisibility(View.VISIBLE);
		payButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		ProgressTask task = new ProgressTask(this, "正在支付...") {
			@Override
			protected Object runInBackground() {
				return OrderProtocol.payOrder(order.getOrderId());
			}
		};
		task.setResultListener(new TaskResultListener() {
			@Override
			public void onResult(Object obj, Exception e) {
				if (e != null) {
					ExceptionHandler.handle(OrderPayActivity.this, e);
					return;
				}
				OrderCreateInfo info = (OrderCreateInfo) obj;
				if (info.getStat() != 1)
					AlertDialogHelper.showMessage(OrderPayActivity.this, info.getMsg());
				else
					infoView.setText(info.getOrder().getStatusDesc() + "\n订单号：" + order.getOrderId());
				// Posted for both success and a server refusal, but not when the call threw,
				// because that path returns early.
				EventBus.getDefault().post(new PayEvent(info.getStat() == 1));
			}
		});
		TaskRunner.submit(task);
	}

	public static void start(Context context, Order order) {
		context.startActivity(new Intent(context, OrderPayActivity.class).putExtra("order", order));
	}
}
