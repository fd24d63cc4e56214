/*
 * requestPrice invokes onOrderResult with success true only when the answer's stat is 1.
 */
package com.selvavik.hotel.order;

import com.selvavik.hotel.model.Hotel;
import com.selvavik.hotel.model.Order;

import java.util.HashMap;

/** Receives a priced order with the answer's extra info. */
interface OrderCallback {

	void onOrderResult(Order order, Hotel hotel, HashMap<String, Object> map, boolean success);
}
