/*
 * Runs the booking path against the stub: search for the nearest hotel, open its page, tap book,
 * then drive OrderConfirmActivity and OrderSuccessActivity through their package-visible fields.
 * confirm and submit turn each started intent into the next activity with Robolectric, settling
 * after each step so priced data and results are in place. choose and pick find form rows by tag
 * and dialog items by text. The stub restarts before each test, and tests that touch
 * SixForFiveManager clear it at the end. result keeps the last success controller so a test can
 * recreate that page.
 */
package com.selvavik.hotel.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.model.Marker;
import com.google.gson.Gson;
import com.selvavik.hotel.Backend;
import com.selvavik.hotel.SixForFive.SixForFiveManager;
import com.selvavik.hotel.model.Hotel;
import com.selvavik.hotel.model.Order;
import com.selvavik.hotel.model.OrderFormItem;
import com.selvavik.hotel.protocol.OrderProtocol;
import com.selvavik.hotel.utility.DateUtils;
import com.selvavik.hotel.utility.UserManager;
import com.selvavik.hotel.view.HotelDetailWrapActivity;
import com.selvavik.kflq.view.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;

import stub.server.StubServer;

/** The order flow from the hotel page to the order result. */
@RunWith(RobolectricTestRunner.class)
public class OrderFlowTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Check-in today and check-out tomorrow, both as yyyy-MM-dd, make a one-night stay.
     */
    private final String in = DateUtils.today("yyyy-MM-dd"), out = DateUtils.nextDay(in);
    /**
     * Controller of the latest submit, kept so a test can recreate the result page.
     */
    private ActivityController<OrderSuccessActivity> result;

    @Before
    public void startBackend() throws Exception {
        Backend.start();
    }

    /** Books the nearest hotel (h1, 299 a night, group 801) from its page: the priced confirm page. */
    private OrderConfirmActivity confirm() throws Exception {
        // The first search result for these coordinates, with one room, is the hotel booked.
        Hotel hotel = OrderProtocol.searchHotels(39.9142, 116.4108, null, in, out, 1).getHotels().get(0);
        HotelDetailWrapActivity page = Robolectric.buildActivity(HotelDetailWrapActivity.class, new Intent(app,
                HotelDetailWrapActivity.class).putExtra("hotel", hotel).putExtra("in", in).putExtra("out", out)).setup().get();
        // Robolectric records the started intent without starting the activity, so the confirm
        // page is built from that intent by hand.
        page.findViewById(R.id.book_btn).performClick();
        OrderConfirmActivity a = Robolectric.buildActivity(OrderConfirmActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        // Settling after setup lets the pricing request answer, so the price and time tip are set
        // on return.
        Backend.settle();
        return a;
    }

    private OrderSuccessActivity submit(OrderConfirmActivity a) throws Exception {
        a.submitButton.performClick();
        Backend.settle();
        // The success page is built from the intent the confirm page started once the submit
        // request finished. Its controller is stored in result.
        return (result = Robolectric.buildActivity(OrderSuccessActivity.class, shadowOf(a).getNextStartedActivity())).setup().get();
    }

    /** Clicks the form row of that type, then the dialog item with that text. */
    private static void choose(OrderConfirmActivity a, String type, String item) throws Exception {
        // Form rows are tagged with their OrderFormItem, so every row of that type is clicked. If
        // none matches, nothing is clicked and pick works on whatever dialog was shown last.
        for (OrderFormItem f : a.order.getFormItems())
            if (f.getType().equals(type)) a.formContainer.findViewWithTag(f).performClick();
        pick(item);
    }

    /** Clicks the latest dialog's first item that contains that text. */
    private static void pick(String item) throws Exception {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the item, ignoring case.
        // get(0) throws if nothing matches.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, item, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        // A pick can re-price the order, so the helper settles after the click.
        Backend.settle();
    }

    private static CharSequence tip(OrderSuccessActivity s, int i) {
        return ((TextView) s.tipContainer.getChildAt(i)).getText();
    }

    /** Rooms and the coupon ("立减20元" maps back to "2") re-price; the time tip counts down to lapse. */
    @Test
    public void bookingFromTheHotelPageIsRepricedAndSubmitted() throws Exception {
        OrderConfirmActivity a = confirm();
        // One room costs 299. Two rooms double it to 598, and the 20-off coupon then brings it to
        // 578.
        assertEquals("¥299", a.priceView.getText().toString());
        assertTrue(a.timeTipView.getText().toString().matches("请在\\d\\d分\\d\\d秒内提交订单，超时需重新预订"));
        choose(a, "addRoom", "2间");
        assertEquals("¥598", a.priceView.getText().toString());
        choose(a, "choice", "立减20元");
        assertEquals("2", a.requestParams.get("selectCoupon"));
        assertEquals("¥578", a.priceView.getText().toString());
        assertEquals(2, submit(a).order.getRooms());
        // With no placeholder, the next tick shows the tip text unchanged.
        a.timeTip = "请尽快提交订单"; // no "${time}" in it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(a.timeTip, a.timeTipView.getText().toString());
        // An expiry one second in the past makes the next one-second tick show the lapsed text.
        a.expireDate = new Date(System.currentTimeMillis() - 1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("订单已失效", a.timeTipView.getText().toString());
    }

    @Test
    public void orderResultShowsTheOrderMapAndNextStep() throws Exception {
        OrderSuccessActivity s = submit(confirm());
        assertEquals("待支付", s.statusView.getText().toString());
        assertEquals("确认编号:" + s.order.getOutOid(), s.orderIdView.getText().toString());
        assertTrue(tip(s, 0).toString().matches("请在\\d\\d分\\d\\d秒内完成支付，逾期订单自动取消"));
        assertEquals("订单号：" + s.order.getOrderId(), tip(s, 1).toString());
        // Within the first nine characters of the order-number tip, the first ForegroundColorSpan
        // has colour 0xFFFFA811.
        assertEquals(0xFFFFA811, ((Spanned) tip(s, 1)).getSpans(0, 9, ForegroundColorSpan.class)[0]
                .getForegroundColor());
        // The fourth tip is a link, and clicking it opens a page whose url ends with ssf.html.
        s.tipContainer.getChildAt(3).performClick();
        assertTrue(shadowOf(s).getNextStartedActivity().getStringExtra("url").endsWith("ssf.html"));
        // 200 ms lets the map place its marker. The marker's info window shows the hotel address
        // and opens a geo: intent when clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Marker marker = s.mapView.getMap().getMapScreenMarkers().get(0);
        assertEquals(s.hotel.getAddress(), ((TextView) marker.infoWindow).getText().toString());
        marker.infoWindow.performClick();
        assertEquals("geo", shadowOf(s).getNextStartedActivity().getData().getScheme());
        // Next passes the order id on and finishes the result page.
        s.nextButton.performClick();
        assertEquals(s.order.getOrderId(), shadowOf(s).getNextStartedActivity().getStringExtra("orderId"));
        assertTrue(s.isFinishing());
    }

    /** Links and colours: see the test above; here a bad colour and empty segments. */
    @Test
    public void badTipColourLeavesPlainTextAndEmptySegmentsAreSkipped() {
        Gson gson = new Gson();
        // The ### separators leave empty segments before and after, which are dropped, so one row
        // remains. The c tag with an unparsable colour keeps its text, giving xyz with no span.
        Order order = gson.fromJson("{tips:'###x<c color=\"bad\">y</c>z###'}", Order.class);
        Intent intent = new Intent(app, OrderSuccessActivity.class).putExtra("order", order)
                .putExtra("hotel", gson.fromJson("{groupId:'301'}", Hotel.class));
        OrderSuccessActivity s = Robolectric.buildActivity(OrderSuccessActivity.class, intent).setup().get();
        assertEquals(1, s.tipContainer.getChildCount());
        assertEquals("xyz", tip(s, 0).toString());
        assertEquals(0, ((Spanned) tip(s, 0)).getSpans(0, 3, Object.class).length);
    }

    @Test
    public void coinTextsForEarningAndPayingWithCoins() throws Exception {
        String phone = "13800138000";
        // Binding a phone before the fetch lets the first order earn a coin. Its text says four
        // more coins are still needed for a free room.
        OrderProtocol.getVerifyCode(phone);
        UserManager.getInstance().setToken(OrderProtocol.authPhone(phone, StubServer.code(phone)).getToken());
        SixForFiveManager.getInstance().fetchInfo(app, null);
        OrderSuccessActivity s = submit(confirm());
        assertEquals("本订单完成后可获得1枚鹰币\n您距离免费房仅4币之遥~", s.orderIdView.getText().toString());
        // Four more orders submitted straight through the protocol bring the count to five, the
        // cost named in the redemption option.
        for (int i = 0; i < 4; i++)
            OrderProtocol.submitOrder(OrderProtocol.priceOrder(new Order(s.hotel, in, out), null).getOrder());
        SixForFiveManager.getInstance().fetchInfo(app, null);
        OrderConfirmActivity a = confirm();
        a.couponInput.performClick();
        pick("5枚鹰币免费兑换(每次限订1间)");
        // Redeeming makes the price 0, and submitting takes all five coins.
        assertEquals("¥0", a.priceView.getText().toString());
        s = submit(a);
        assertEquals("恭喜您成功使用5枚鹰币兑换一个免费房,\n此订单不可取消及修改", s.orderIdView.getText().toString());
        assertEquals(0, SixForFiveManager.getInstance().getCoin());
        // Recreating the success page must not deduct the coins a second time.
        result.recreate(); // the coins are taken once
        assertEquals(0, SixForFiveManager.getInstance().getCoin());
        // Clearing stops this test's coins from reaching later tests.
        SixForFiveManager.getInstance().clear();
    }

    /** No phone, no coins: redemption is refused, and leaving it makes the coin row changeable again. */
    @Test
    public void leavingCoinRedemptionWithoutAPhone() throws Exception {
        // The info is fetched with no bound phone. After trying redemption and then choosing
        // 不使用鹰币兑换, the row's text must be back to 0xFF333333.
        SixForFiveManager.getInstance().fetchInfo(app, null);
        Backend.settle();
        OrderConfirmActivity a = confirm();
        a.couponInput.performClick();
        pick("5枚鹰币免费兑换(每次限订1间)");
        a.couponInput.performClick();
        pick("不使用鹰币兑换");
        assertEquals(0xFF333333, ((TextView) a.couponInput.getChildAt(1)).getCurrentTextColor());
        SixForFiveManager.getInstance().clear();
    }
}
