package com.selvavik.hotel.order;

import android.content.Context;

import com.selvavik.hotel.model.Order;
import com.selvavik.hotel.protocol.OrderProtocol;
import com.selvavik.hotel.task.ProgressTask;

/**
 * The Class OrderSubmitTask.
 */
public final class OrderSubmitTask extends ProgressTask {

	/** The order. */
	private Order order;

	/* (non-Javadoc)
	 * @see com.selvavik.hotel.task.ProgressTask#runInBackground()
	 */
	@Override
	protected final Object runInBackground() {
		// Submits the order given to the constructor, which is held by reference.
		return OrderProtocol.submitOrder(order);
	}

	/**
	 * Instantiates a new order submit task.
	 *
	 * @param context the context
	 * @param tips the tips
	 * @param preOrder the pre order
	 */
	public OrderSubmitTask(Context context, String tips, Order preOrder) {
		// The tips string goes to the progress task unchanged.
		super(context, tips);
		this.order = preOrder;
	}
}
