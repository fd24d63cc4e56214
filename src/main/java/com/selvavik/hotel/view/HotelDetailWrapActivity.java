/*
 * Shows a hotel's name, address, phone, starting price and stay dates, and books that same hotel
 * for those dates through OrderConfirmActivity. start() packs the hotel as the Serializable
 * "hotel" extra and the dates as the "in" and "out" strings, and onCreate and onClick read them
 * back, so the screen must be opened with all three.
 */
package com.selvavik.hotel.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selvavik.hotel.model.Hotel;
import com.selvavik.hotel.order.OrderConfirmActivity;
import com.selvavik.hotel.utility.ActivityTransitions;
import com.selvavik.hotel.utility.inject.InjectView;
import com.selvavik.kflq.view.R;

/** The hotel page; booking opens the order confirmation for the chosen dates. */
public class HotelDetailWrapActivity extends InnActivity implements View.OnClickListener {

	@InjectView(id = R.id.hotel_info)
	TextView infoView;

	@InjectView(id = R.id.book_btn)
	View bookButton;

	Hotel hotel;

	@Override
	protected String getPageName() {
		return "hoteldetail";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hotel = (Hotel) getIntent().getSerializableExtra("hotel");
		// This must run before infoView or bookButton is touched, because InnActivity fills the
		// injected fields inside setContentView.
		setContentView(R.layout.hotel_detail_wrap);
		// Each field gets its own line: a price of 199 shows as "¥199起", and the two dates are
		// joined by " 至 ".
		infoView.setText(hotel.getName() + "\n" + hotel.getAddress() + "\n" + hotel.getPhone()
				+ "\n¥" + hotel.getPrice() + "起\n" + getIntent().getStringExtra("in") + " 至 "
				+ getIntent().getStringExtra("out"));
		bookButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		OrderConfirmActivity.start(this, hotel, getIntent().getStringExtra("in"),
				getIntent().getStringExtra("out"));
	}

	public static void start(Context context, Hotel hotel, String in, String out) {
		context.startActivity(new Intent(context, HotelDetailWrapActivity.class).putExtra("hotel", hotel)
				.putExtra("in", in).putExtra("out", out));
		ActivityTransitions.applyEnterAnimation(context);
	}
}
