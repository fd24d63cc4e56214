/*
 * Holds one public, mutable flag set by its constructor.
 */
package com.selvavik.hotel.view;

/** Posted on the EventBus with the outcome of a payment. */
public class PayEvent {

	public boolean success;

	public PayEvent(boolean success) {
		this.success = success;
	}
}
