/*
 * Shared base of the order pages. Each page registers itself in the static flow list and on the
 * EventBus in onCreate and leaves both in onDestroy, so finishOrderFlow can close all pages at
 * once. The header is wired in setContentView, so a subclass must set its layout before touching
 * titleBar.
 */
package com.selvavik.hotel.order;

import android.os.Bundle;
import android.view.View;

import com.selvavik.hotel.view.InnActivity;
import com.selvavik.hotel.view.PayEvent;
import com.selvavik.kflq.view.R;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

/** Base of the order pages: header (order_header), back, the open pages, PayEvent. */
public abstract class OrderBaseActivity extends InnActivity {

	/** The open order pages. */
	static final ArrayList<OrderBaseActivity> flow = new ArrayList<>();

	protected TitleBar titleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		flow.add(this);
		EventBus.getDefault().register(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		// The layout must contain header_back, header_title and header_right, because TitleBar
		// looks them up only after inflation.
		super.setContentView(layoutResID);
		titleBar = new TitleBar(this);
		findViewById(R.id.header_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBack();
			}
		});
	}

	protected void setHeaderTitle(String title) {
		// Throws NullPointerException if called before setContentView, since titleBar is still
		// null then.
		titleBar.title.setText(title);
	}

	protected void goBack() {
		dismissWithAnim();
	}

	@Override
	public void onBackPressed() {
		goBack();
	}

	protected void finishFlow() {
		OrderConfirmActivity.finishOrderFlow();
	}

	/** Pages that wait for a payment override this. */
	public void onEventMainThread(PayEvent event) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		flow.remove(this);
		EventBus.getDefault().unregister(this);
	}
}
