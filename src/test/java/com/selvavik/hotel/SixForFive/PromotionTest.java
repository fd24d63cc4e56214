/*
 * Covers the promotion on the launcher. It checks that the first-run popup appears once and that
 * the coin page follows an earned coin. It checks FiveCoinDialog's styled text, animation, share
 * list and order button. It also checks which fetches post a SixForFiveEvent. setUp restarts the
 * stub and clears SixForFiveManager so each test begins with no info, and tearDown destroys the
 * last launched activity. earnCoin calls OrderProtocol directly against the stub to bind a phone
 * and submit an order.
 */
package com.selvavik.hotel.SixForFive;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import com.google.gson.Gson;
import com.selvavik.hotel.Backend;
import com.selvavik.hotel.model.Hotel;
import com.selvavik.hotel.model.Order;
import com.selvavik.hotel.protocol.OrderProtocol;
import com.selvavik.hotel.utility.DateUtils;
import com.selvavik.hotel.utility.UserManager;
import com.selvavik.hotel.view.HotelSearchActivity;
import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import stub.server.StubServer;

/** The 5送1 promotion and its rules. */
@RunWith(RobolectricTestRunner.class)
public class PromotionTest {
    final Context app = RuntimeEnvironment.getApplication();
    /**
     * Controller of the latest launch, destroyed in tearDown so the activity doesn't outlive its
     * test.
     */
    ActivityController<HotelSearchActivity> last;

    /**
     * An EventBus subscriber that records each SixForFiveEvent's duration in arrival order.
     * EventBus finds onEventMainThread by its name.
     */
    public static class Changes {
        final ArrayList<Integer> d = new ArrayList<>();
        public void onEventMainThread(SixForFiveEvent e) { d.add(e.duration); }
    }

    @Before
    public void setUp() throws Exception {
        Backend.start();
        SixForFiveManager.getInstance().clear();
    }

    @After
    public void tearDown() {
        if (last != null) last.destroy();
    }

    /** The launcher as Android starts it, loads done, the promotion dialog closed. */
    HotelSearchActivity launch() throws Exception {
        // Uses the manifest's launch intent so the activity receives the same intent Android would
        // give it.
        Intent i = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        last = Robolectric.buildActivity(HotelSearchActivity.class, i).setup();
        Backend.settle();
        // While the promotion dialog is up, the first popup must not be showing yet.
        assertNull(shown(FirstPopupDialog.class)); // the coin change waits for it
        // shown returns null if the promotion dialog isn't showing, and dismiss would then throw.
        // Idling after dismissing lets whatever waits on it appear.
        shown(com.selvavik.hotel.view.SixforfiveDialog.class).dismiss();
        idleMainLooper();
        return last.get();
    }

    /**
     * Returns the first dialog of that class that is still showing, or null. Dismissed dialogs
     * stay in the shown list, which is why isShowing is checked.
     */
    static <T extends Dialog> T shown(Class<T> c) {
        for (Dialog d : ShadowDialog.getShownDialogs()) if (c.isInstance(d) && d.isShowing()) return c.cast(d);
        return null;
    }

    /** Binds a phone and books a night, which earns a coin. */
    static void earnCoin() {
        // Check-in today and check-out the next day make a one-night order.
        String phone = "13800000001", in = DateUtils.today("yyyy-MM-dd");
        OrderProtocol.getVerifyCode(phone);
        UserManager.getInstance().setToken(OrderProtocol.authPhone(phone, StubServer.code(phone)).getToken());
        // The order's hotel is parsed from JSON that carries only the id h1.
        Order o = new Order(new Gson().fromJson("{id:'h1'}", Hotel.class), in, DateUtils.nextDay(in));
        OrderProtocol.submitOrder(OrderProtocol.priceOrder(o, null).getOrder());
    }

    @Test
    public void firstPopupOnceThenCoinDialog() throws Exception {
        launch();
        shown(FirstPopupDialog.class).dismiss();
        // Destroying the first launch before earning makes the second launch a new activity that
        // fetches updated info.
        last.destroy();
        earnCoin();
        HotelSearchActivity a = launch();
        // On the second launch the first popup stays hidden. The coin page is started as an
        // activity instead, and its dialogModel's msg counts one coin.
        assertNull(shown(FirstPopupDialog.class));
        Intent coin = shadowOf(a).getNextStartedActivity();
        assertEquals(FiveCoinDialog.class.getName(), coin.getComponent().getClassName());
        assertEquals("恭喜您获得1枚鹰币，现共有1枚", ((SixforfiveDialog) coin.getSerializableExtra("dialogModel")).msg);
    }

    @Test
    public void firstPopupSlidesInOpensPageSlidesOut() throws Exception {
        HotelSearchActivity a = launch();
        FirstPopupDialog d = shown(FirstPopupDialog.class);
        assertEquals(View.INVISIBLE, d.contentView.getVisibility());
        // The content is INVISIBLE at first and VISIBLE once 300 ms have passed.
        idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, d.contentView.getVisibility());
        d.coinButton.performClick();
        // The coin button opens a page whose url extra is the fetched activityurl. The dialog then
        // slides out and is dismissed within 400 ms.
        assertEquals(SixForFiveManager.getInstance().getInfo().activityurl, shadowOf(a).getNextStartedActivity().getStringExtra("url"));
        idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertFalse(d.isShowing());
    }

    @Test
    public void coinPageDigitsAnimationShareClose() {
        // Robolectric's vsyncs would hold nineoldandroids' frame loop at one instant
        ShadowChoreographer.setPaused(true);
        // The model is built here and passed as the serializable extra dialogModel, as the
        // launcher does.
        SixforfiveDialog m = new SixforfiveDialog();
        m.msg = "恭喜您获得1枚鹰币，现共有12枚";
        m.canbuyone = 1;
        FiveCoinDialog f = Robolectric.buildActivity(FiveCoinDialog.class,
                new Intent(app, FiveCoinDialog.class).putExtra("dialogModel", m)).setup().get();
        Spanned text = (Spanned) f.descText.getText();
        // The message becomes styled text carrying three TextAppearanceSpans.
        assertEquals(3, text.getSpans(0, text.length(), TextAppearanceSpan.class).length);
        // With canbuyone 1 the order button shows this label.
        assertEquals("我要免费订！", f.orderButton.getText().toString());
        // Twenty 100 ms steps advance two seconds of looper time. By then the coin must have
        // dropped to translationY 0 and the shine must have rotated.
        for (int i = 0; i < 20; i++) idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, f.coin.getVisibility());
        assertEquals(0f, f.coin.getTranslationY(), 0.01f);
        assertTrue(f.shine.getRotation() > 0);
        f.shareButton.performClick();
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 of the share list is 朋友圈. Clicking it starts a chooser whose EXTRA_INTENT carries
        // the subject and text.
        assertEquals("朋友圈", list.getListView().getAdapter().getItem(1));
        shadowOf(list).clickOnItem(1);
        Intent send = shadowOf(f).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("福利来了", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("jinbi/weixin.html"));
        f.orderButton.performClick();
        assertTrue(f.isFinishing());
    }

    @Test
    public void coinChangeOnFirstLoadAndOnUpdateOnly() throws Exception {
        Changes c = new Changes();
        EventBus.getDefault().register(c);
        SixForFiveManager m = SixForFiveManager.getInstance();
        // Of two fetches with unchanged info, only the first posts an event, with duration 0.
        // updateCoin(4) posts one with 4, so the list is [0, 4].
        for (int i = 0; i < 2; i++) { // first load, then nothing new (a gained coin is tested with the popups)
            m.fetchInfo(app, null);
            Backend.settle();
        }
        m.updateCoin(4);
        EventBus.getDefault().unregister(c);
        assertEquals(Arrays.asList(0, 4), c.d);
    }
}
