/*
 * Shows an order's status, id, dates, room count and total in one text view. A serialized order in
 * the intent is shown at once; otherwise the orderId extra is fetched through
 * OrderProtocol.getOrder in a background task. The answer is shown on stat 1, or its message
 * appears in a dialog.
 */
package com.selvavik.hotel.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.selvavik.hotel.http.exception.ExceptionHandler;
import com.selvavik.hotel.model.Order;
import com.selvavik.hotel.model.OrderCreateInfo;
import com.selvavik.hotel.protocol.OrderProtocol;
import com.selvavik.hotel.task.ProgressTask;
import com.selvavik.hotel.task.TaskResultListener;
import com.selvavik.hotel.task.TaskRunner;
import com.selvavik.hotel.utility.inject.InjectView;
import com.selvavik.hotel.widget.AlertDialogHelper;
import com.selvavik.kflq.view.R;

/** An order's details: the order given, or the server's under the id given. */
public class OrderDetailActivity extends OrderBaseActivity {

	@InjectView(id = R.id.info_tv)
	TextView infoView;

	@Override
	protected String getPageName() {
		return "orderdetail";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_info_activity);
		setHeaderTitle("订单详情");
		Order order = (Order) getIntent().getSerializableExtra("order");
		// The order extra takes priority, so no server call is made when both extras are present.
		if (order != null) {
			show(order);
			return;
		}
		final String orderId = getIntent().getStringExtra("orderId");
		ProgressTask task = new ProgressTask(this, "正在加载订单...") {
			@Override
			protected Object runInBackground() {
				return OrderProtocol.getOrder(orderId);
			}
		};
		task.setResultListener(new TaskResultListener() {
			@Override
			public void onResult(Object obj, Exception e) {
				// Exceptions, such as the network message from OrderProtocol, go to
				// ExceptionHandler, while a server refusal shows its msg instead.
				if (e != null)
					ExceptionHandler.handle(OrderDetailActivity.this, e);
				else if (((OrderCreateInfo) obj).getStat() == 1)
					show(((OrderCreateInfo) obj).getOrder());
				else
					AlertDialogHelper.showMessage(OrderDetailActivity.this, ((OrderCreateInfo) obj).getMsg());
			}
		});
		TaskRunner.submit(task);
	}

	void show(Order order) {
		// Example: status 已确认, id A1, dates in and out, 2 rooms and total 300 give four lines:
		// 已确认, 订单号：A1, in 至 out，2间, ¥300.
		infoView.setText(order.getStatusDesc() + "\n订单号：" + order.getOrderId() + "\n"
				+ order.getIn() + " 至 " + order.getOut() + "，" + order.getRooms() + "间\n¥"
				+ order.getTotal());
	}

	public static void startWithOrder(Context context, Order order) {
		context.startActivity(new Intent(context, OrderDetailActivity.class).putExtra("order", order));
	}

	/** type 1: the app's own order id, the kind the server knows. */
	public static void startWithId(Context context, String orderId, int type) {
		// Only the id goes into the intent, and the page loads the rest through getOrder.
		context.startActivity(new Intent(context, OrderDetailActivity.class).putExtra("orderId", orderId));
	}
}
