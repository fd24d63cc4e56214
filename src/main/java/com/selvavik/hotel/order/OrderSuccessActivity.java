/*
 * Shows the page after an order has been created, using the order, hotel and OrderCreateInfo
 * passed in by start. onCreate fills in the status, the order number row, a note on coins spent or
 * earned, the tip rows, and a map whose info window shows the hotel address and starts navigation
 * when tapped. A tip holding "${time}" drives a countdown through handler, redrawn once a second
 * until the pay deadline passes. The next button opens the order detail and closes the flow, and a
 * successful PayEvent opens the payment page. The map view's lifecycle calls are forwarded from
 * the activity's own.
 */
package com.selvavik.hotel.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.InfoWindowAdapter;
import com.amap.api.maps.AMap.OnInfoWindowClickListener;
import com.amap.api.maps.AMap.OnMapLoadedListener;
import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.model.Marker;
import com.selvavik.hotel.SixForFive.SixForFiveManager;
import com.selvavik.hotel.SixForFive.Sixforfive;
import com.selvavik.hotel.map.HuoliMapView;
import com.selvavik.hotel.map.MapUtils;
import com.selvavik.hotel.model.Hotel;
import com.selvavik.hotel.model.Order;
import com.selvavik.hotel.model.OrderCreateInfo;
import com.selvavik.hotel.utility.ActivityTransitions;
import com.selvavik.hotel.utility.DateUtils;
import com.selvavik.hotel.utility.UiUtils;
import com.selvavik.hotel.utility.UserManager;
import com.selvavik.hotel.utility.inject.InjectView;
import com.selvavik.hotel.view.InnmallApp;
import com.selvavik.hotel.view.PayEvent;
import com.selvavik.kflq.view.R;

import java.util.Date;

/**
 * The Class OrderSuccessActivity.
 */
public class OrderSuccessActivity extends OrderBaseActivity
		implements OnClickListener, InfoWindowAdapter, OnInfoWindowClickListener,
		OnMapLoadedListener, OnMarkerClickListener {

	/** The tel view. */
	@InjectView(id = R.id.tel_view) View telView;

	/** 状态. */
	@InjectView(id = R.id.orderStatus_tv)
	TextView statusView;

	/** The tip container. */
	@InjectView(id = R.id.confirmTipTV)
	ViewGroup tipContainer;

	/** 下一步. */
	@InjectView(id = R.id.next_btn)
	TextView nextButton;

	/** The order id view. */
	@InjectView(id = R.id.orderid_tv)
	TextView orderIdView;

	/** 地图. */
	@InjectView(id = R.id.map_view)
	HuoliMapView mapView;

	/** The order. */
	Order order;

	/** The hotel. */
	Hotel hotel;

	/** The status text. */
	String statusText;

	/** The createdate. */
	Date createdate;

	/** The order success info. */
	OrderCreateInfo orderSuccessInfo;

	/** The header view. */
	TextView headerView;

	/** The info window view. */
	View infoWindowView;

	/** The pending pay. */
	boolean pendingPay;

	/** The handler. */
	Handler handler = new Handler() {

		// Message 1 redraws the countdown row. It puts the time left until createdate, which
		// renderTips sets to the pay deadline, in place of "${time}", colours it, and reposts
		// itself after 1000 ms. An empty result shows the fixed expiry text and posts nothing
		// more, which ends the loop.
		@Override
		public void handleMessage(Message msg) {
			String result;
			switch (msg.what) {
			case 1:
				// Nothing happens until renderTips has set statusText and headerView.
				if (!TextUtils.isEmpty(statusText) && headerView != null) {
					result = DateUtils.formatRemaining(new Date(), createdate);
					if (!TextUtils.isEmpty(result)) {
						String origin = statusText;
						// statusText only comes from segments containing "${time}", so index is
						// not negative. It is found before replacing, so the span covers exactly
						// the inserted time: "pay within ${time}" with result "05:00" gives index
						// 11 and the span 11 to 16.
						int index = origin.indexOf("${time}");
						String finalString = origin.replace("${time}", result);
						SpannableString newString = new SpannableString(finalString);
						newString.setSpan(new ForegroundColorSpan(Color.RED), index,
								index + result.length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						headerView.setText(newString);
						handler.sendEmptyMessageDelayed(1, 1000);
					} else {
						headerView.setText("订单已失效");
					}
				}
				break;
			}
		}
	};

	/* (non-Javadoc)
	 * @see com.selvavik.hotel.order.OrderBaseActivity#getPageName()
	 */
	@Override
	protected final String getPageName() {
		// Name this page reports to the base activity.
		return "orderresult";
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These keys match those written by start. order and hotel are read below without null
		// checks, so both extras must be present.
		order = (Order) getIntent().getSerializableExtra("order");
		hotel = (Hotel) getIntent().getSerializableExtra("hotel");
		orderSuccessInfo = (OrderCreateInfo) getIntent()
				.getSerializableExtra("orderSuccessInfo");
		setContentView(R.layout.order_success_activity);
		setHeaderTitle("订单详情");
		// Closing ends the whole order flow, not just this page.
		titleBar.rightButton().label("关闭").display().onClick(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finishFlow();
			}
		});
		statusView.setText(order.getStatusDesc());
		if (!TextUtils.isEmpty(hotel.getPhone())) {
			telView.setOnClickListener(this);
		}
		//展示订单编号
		String showOrderId;
		// Booking type 1 shows the order's own id; any other type shows its outside id.
		if (order.getBookingType() == 1) {
			showOrderId = order.getOrderId();
		} else {
			showOrderId = order.getOutOid();
		}
		// The number row is shown only for group ids starting with "8".
		if (hotel.getGroupId().startsWith("8")) {
			orderIdView.setVisibility(View.VISIBLE);
			orderIdView.setText("确认编号:" + showOrderId);
		} else {
			orderIdView.setVisibility(View.GONE);
		}
		//免费房优惠活动
		Sixforfive info = SixForFiveManager.getInstance().getInfo();
		// Coin notes appear only when activity info exists with activity 1. They reuse
		// orderIdView, replacing the text, drawables and padding set above and making it visible
		// even when the group check hid it.
		if (info != null) {
			if (info.activity == 1) {
				// Coins were spent on a free room. For non-local orders the local balance drops by
				// payCoin once, on the first create, e.g. a balance of 7 with 5 spent leaves 2.
				if (order.isUseCoin() && order.getPayCoin() > 0) {
					//使用了鹰币兑换免费房，显示使用情况
					if (!order.isLocalOrder()) {
						orderIdView.setVisibility(View.VISIBLE);
						orderIdView.setCompoundDrawables(null, null, null, null);
						// 10 dp vertical and 20 dp horizontal padding, converted to pixels for the
						// screen density.
						int paddingV = UiUtils.dip2px(this, 10);
						int paddingH = UiUtils.dip2px(this, 20);
						orderIdView.setPadding(paddingH, paddingV, paddingH, paddingV);
						orderIdView.setTextSize(11);
						if (savedInstanceState == null) SixForFiveManager.getInstance()
								.updateCoin(
										SixForFiveManager.getInstance().getCoin()
												- order.getPayCoin());
						orderIdView
								.setText("恭喜您成功使用" + order.getPayCoin() + "枚鹰币兑换一个免费房,\n此订单不可取消及修改");
					}
				} else {
					// Orders that spend no coins are marked as not using coins whether or not they
					// earn any.
					if (order.getGetCoin() > 0) {
						//当前订单获得鹰币
						order.setUseCoin(false);
						// The earning note is shown only to users with a bound phone.
						if (UserManager.getInstance().isPhoneBind()) {
							orderIdView.setVisibility(View.VISIBLE);
							orderIdView.setCompoundDrawables(null, null, null, null);
							int paddingV = UiUtils.dip2px(this, 10);
							int paddingH = UiUtils.dip2px(this, 20);
							orderIdView.setPadding(paddingH, paddingV, paddingH, paddingV);
							orderIdView.setTextSize(11);
							int coin = SixForFiveManager.getInstance().getCoin();
							// Example: a balance of 2 and 1 coin earned gives 3, below 5, so the
							// note shows 5 - 2 - 1 = 2 coins to go. A balance of 4 plus 1 reaches
							// 5 and shows the current balance of 4.
							if ((coin + order.getGetCoin()) < 5) {
								orderIdView.setText(
										"本订单完成后可获得" + order.getGetCoin() + "枚鹰币\n" + "您距离免费房仅"
												+
												(5 - coin - order.getGetCoin()) + "币之遥~");
							} else {
								orderIdView.setText(
										"本订单完成后可获得" + order.getGetCoin() + "枚鹰币\n" +
												"您现已累计收获" + coin + "枚咯~");
							}
						}
					} else {
						order.setUseCoin(false);
					}
				}
			}
		}
		String tips = order.getTips();
		renderTips(tips);
		nextButton.setOnClickListener(this);
		// The info window view is built once and returned for every marker by getInfoWindow and
		// getInfoContents.
		View infoView = LayoutInflater.from(this).inflate(R.layout.hotelroute_new_popup_view,
				null);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		infoView.setLayoutParams(params);
		TextView hotelAddressTV = (TextView) infoView.findViewById(R.id.hotelName_tv);
		hotelAddressTV.setText(hotel.getAddress());
		infoWindowView = infoView;
		// The map view gets the saved state before getMap is used. Its later lifecycle calls are
		// forwarded in the overrides below.
		mapView.onCreate(savedInstanceState);
		MapUtils.initMap(mapView);
		AMap aMap = mapView.getMap();
		aMap.setOnMapLoadedListener(this);
		aMap.setInfoWindowAdapter(this);
		aMap.setOnInfoWindowClickListener(this);
	}

	/**
	 * Tips are "###"-separated segments. Empty segments are skipped. A segment containing "${time}"
	 * counts down to the pay deadline of orderSuccessInfo (handler message 1). "<a" makes a
	 * clickable link, "<c" a colored span, and anything else plain text.
	 */
	private void renderTips(String tips) {
		if (!TextUtils.isEmpty(tips)) {
			tipContainer.setVisibility(View.VISIBLE);
			tipContainer.removeAllViews();
			// split drops trailing empty strings, and the empty middle segments are skipped by the
			// check below: "a######b" gives "a", "", "b".
			String[] tipSegments = tips.split("###");
			for (int i = 0; i < tipSegments.length; i++) {
				String tip = tipSegments[i];
				if (TextUtils.isEmpty(tip)) {
					continue;
				}
				if (tip.contains("${time}")) {
					headerView = createTipView();
					statusText = tip;
					// orderSuccessInfo must be present whenever a tip holds "${time}".
					createdate = orderSuccessInfo.getPayDeadline();
					tipContainer.addView(headerView,
							new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
					handler.sendEmptyMessage(1);
				} else if (tip.contains("<a")) {
					TextView textView = createTipView();
					// Trace of `Pay <a href="u">here</a> now`: the tag starts at 4, the url "u"
					// runs from 13 to the quote-bracket at 14, and the text "here" runs from 16 to
					// "</a>" at 20. The result is "Pay here now" with the colour on 4 to 8.
					int linkDescStartIndex = tip.indexOf("<a href=\"");    //"<a href=\""的起始位置
					// This is the first quote-bracket anywhere in the tip, so it must belong to
					// the link tag.
					int linkDescEndIndex = tip.indexOf("\">");    //链接地址结束的位置
					int tipTextEndIndex = tip.indexOf("</a>");        //"</a>"中"<"的位置
					if (linkDescStartIndex == -1 || linkDescEndIndex == -1
							|| tipTextEndIndex == -1)
						continue;
					String linkUrl = tip.substring(linkDescStartIndex + "<a href=\"".length(),
							linkDescEndIndex);
					String tipText = tip.substring(linkDescEndIndex + "\">".length(),
							tipTextEndIndex);
					// The suffix is empty when "</a>" ends the tip; otherwise the text after the
					// tag is kept.
					String textStr = tip.substring(0, linkDescStartIndex) + tipText +
							(tipTextEndIndex + "</a>".length() >= tip.length() ? "" :
									tip.substring(tipTextEndIndex + "</a>".length(),
											tip.length()));
					SpannableString newString = new SpannableString(textStr);
					// The prefix before the tag is kept unchanged, so the link text starts at the
					// tag's old index.
					newString.setSpan(
							new ForegroundColorSpan(0xFFFFA811),
							linkDescStartIndex,
							linkDescStartIndex + tipText.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					textView.setText(newString);
					// The whole row opens the url, not only the coloured text.
					textView.setOnClickListener(new UrlClickListener(this, linkUrl));

					tipContainer.addView(textView,
							new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				} else if (tip.contains("<c")) {
					TextView textView = createTipView();
					// Parsed the same way as the link form, with a colour attribute in place of
					// the url.
					int colorDescStartIndex = tip.indexOf("<c color=\"");    //"<c color=\""的起始位置
					int colorDescEndIndex = tip.indexOf("\">");    //颜色信息结束的位置
					int tipTextEndIndex = tip.indexOf("</c>");        //"</c>"中"<"的位置
					if (colorDescStartIndex == -1 || colorDescEndIndex == -1
							|| tipTextEndIndex == -1)
						continue;
					String colorCode = tip.substring(colorDescStartIndex + "<c color=\"".length(),
							colorDescEndIndex);
					String tipText = tip.substring(colorDescEndIndex + "\">".length(),
							tipTextEndIndex);
					String textStr = tip.substring(0, colorDescStartIndex) + tipText +
							(tipTextEndIndex + "</c>".length() >= tip.length() ? "" :
									tip.substring(tipTextEndIndex + "</c>".length(),
											tip.length()));
					SpannableString newString = new SpannableString(textStr);
					// Color.parseColor throws IllegalArgumentException for a code it cannot read;
					// the row is then still shown, only without the colour.
					try {
						int color = Color.parseColor(colorCode);
						newString.setSpan(new ForegroundColorSpan(color), colorDescStartIndex,
								colorDescStartIndex + tipText.length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					} catch (Exception e) {
					}
					textView.setText(newString);

					tipContainer.addView(textView,
							new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				} else {
					TextView textView = createTipView();
					textView.setText(tip);
					tipContainer.addView(textView,
							new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				}
			}
		} else {
			// Empty or null tips hide the whole container.
			tipContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Every tip row, the countdown row included, is white centred 13sp text with bottom padding
	 * taken from the item-margin dimension.
	 */
	private TextView createTipView() {
		TextView textView = new TextView(this);

		int paddingBottom = (int) getResources().getDimension(R.dimen.confirm_tip_itemmargin);
		textView.setPadding(0, 0, 0, paddingBottom);
		textView.setTextSize(13);
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(Color.WHITE);
		return textView;
	}

	@Override
	protected final void goBack() {
		// Going back from this page also ends the order flow.
		super.goBack();
		finishFlow();
	}

	/**
	 * On a successful pay event it opens the payment page for this order and closes the flow and
	 * this page. pendingPay is cleared whatever the outcome.
	 */
	public void onEventMainThread(PayEvent paySuccessEvent) {
		if (paySuccessEvent.success) {
			OrderPayActivity.start(this, order);
			finishFlow();
			finish();
		}
		this.pendingPay = false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next_btn:
			// Local orders are passed whole; others are opened by id with the argument 1.
			if (order.isLocalOrder()) {
				OrderDetailActivity.startWithOrder(this, order);
			} else {
				OrderDetailActivity.startWithId(this, order.getOrderId(), 1);
			}
			// super.goBack skips this class's override, so finishFlow runs only once here.
			super.goBack();
			finishFlow();
			break;
		case R.id.tel_view:
			UiUtils.callPhone(this, hotel.getPhone());
			break;
		}
	}

	@Override
	public void onMapLoaded() {
		// 延迟 0.1 秒
		InnmallApp.getInstance().postDelayed(new MapLoadedRunnable(this), 100L);
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		marker.showInfoWindow();
		// Returning false leaves the map's default marker handling in place as well.
		return false;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// A non-null view from getInfoWindow replaces the whole window, so this view is what the
		// marker shows.
		return infoWindowView;
	}

	@Override
	public View getInfoContents(Marker marker) {
		return infoWindowView;
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		// Tapping the info window starts navigation to the hotel.
		UiUtils.navigateToHotel(this, hotel);
	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		// The map view keeps its own state in the same bundle it later reads in onCreate.
		if (mapView != null)
			mapView.onSaveInstanceState(bundle);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mapView != null)
			mapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mapView != null)
			mapView.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mapView != null)
			mapView.onDestroy();
	}

	/**
	 * Start.
	 *
	 * @param context the context
	 * @param order the order
	 * @param hotel the hotel
	 * @param successInfo the success info
	 */
	public final static void start(Context context, Order order, Hotel hotel,
			OrderCreateInfo successInfo) {
		// These keys must match those read in onCreate; each value goes in as a Serializable
		// extra.
		Intent intent = new Intent(context, OrderSuccessActivity.class);
		intent.putExtra("order", order);
		intent.putExtra("hotel", hotel);
		intent.putExtra("orderSuccessInfo", successInfo);
		context.startActivity(intent);
		// The enter animation is applied right after the new page is started.
		ActivityTransitions.applyEnterAnimation(context);
	}

}
