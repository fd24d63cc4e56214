/*
 * Drives PhoneLoginDialog, opened from UsersCenterActivity's bind button, through a wrong and then
 * a right SMS code, and through input checks and the resend countdown. The tests read and set the
 * dialog's fields directly (inputs, buttons, scheduler, handler, countdown), so they depend on
 * those package-visible names. The stub server supplies the code the dialog must send back.
 */
package com.selvavik.hotel.SixForFive;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.os.Looper;
import android.widget.TextView;
import com.selvavik.hotel.Backend;
import com.selvavik.hotel.utility.UserManager;
import com.selvavik.hotel.view.UsersCenterActivity;
import com.selvavik.kflq.view.R;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import stub.server.StubServer;

/** Binding a phone from the user centre, the code countdown. */
@RunWith(RobolectricTestRunner.class)
public class PhoneBindTest {
    static final String PHONE = "13912345678";
    UsersCenterActivity centre;

    /**
     * Starts a fresh stub and builds the centre. It then lets the centre's loads finish before
     * clicking, so the dialog opens over a settled screen. The cast assumes the latest dialog is
     * the PhoneLoginDialog.
     */
    PhoneLoginDialog open() throws Exception {
        Backend.start();
        centre = Robolectric.buildActivity(UsersCenterActivity.class).setup().get();
        Backend.settle();
        centre.findViewById(R.id.bind_button).performClick();
        return (PhoneLoginDialog) ShadowDialog.getLatestDialog();
    }

    static String text(Object v) {
        return ((TextView) v).getText().toString();
    }

    /**
     * Polls up to 300 times at 10 ms intervals, about 3 s in all, idling the main looper each time
     * so posted ticks run. Fails if the condition still doesn't hold.
     */
    static void until(BooleanSupplier c) throws Exception {
        for (int i = 0; i < 300 && !c.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(c.getAsBoolean());
    }

    @Test
    public void bindsPhoneWithSmsCode() throws Exception {
        PhoneLoginDialog d = open();
        // Before binding, the centre's first load shows a coin count of 0.
        assertEquals("我的鹰币：0", text(centre.findViewById(R.id.coin_text)));
        d.phoneInput.setText(PHONE);
        d.sendCodeButton.performClick();
        Backend.settle();
        // Stops the countdown so its ticks don't run during the binding steps.
        d.scheduler.shutdown();
        // Appending a 0 gives a code that can't match the stub's, which must bring up the error
        // alert without binding.
        d.codeInput.setText(StubServer.code(PHONE) + "0");
        d.commitButton.performClick();
        Backend.settle();
        assertEquals("验证码错误，请重新获取", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        d.codeInput.setText(StubServer.code(PHONE));
        d.commitButton.performClick();
        Backend.settle();
        assertEquals("关联成功", getTextOfLatestToast());
        assertTrue(UserManager.getInstance().isPhoneBind());
        assertEquals("手机已关联", text(centre.findViewById(R.id.bind_button)));
        // Within one second of main-looper time after success, the dialog has closed.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(d.isShowing());
    }

    @Test
    public void countdownRunsEndsAndStopsOnFailure() throws Exception {
        PhoneLoginDialog d = open();
        // An empty phone gives the first toast. 12912345678 has eleven digits but is still
        // rejected, giving the second.
        d.sendCodeButton.performClick();
        assertEquals("输入手机号码~", getTextOfLatestToast());
        d.phoneInput.setText("12912345678");
        d.sendCodeButton.performClick();
        assertEquals("输入有效手机号码~", getTextOfLatestToast());
        d.phoneInput.setText(PHONE);
        d.sendCodeButton.performClick();
        // Accepts 60 or any 5x so that a tick may already have passed, and the button must be
        // disabled during the count.
        until(() -> text(d.sendCodeButton).matches("(60|5\\d)秒后重新获取") && !d.sendCodeButton.isEnabled());
        // Forcing the counter to zero lets the next tick end the countdown, which restores the
        // label and enables the button.
        d.countdown = 0;
        until(() -> text(d.sendCodeButton).equals("获取验证码") && d.sendCodeButton.isEnabled());
        StubServer.stop(); // the request fails: the countdown stops, the code is cleared
        d.codeInput.setText("1234");
        d.sendCodeButton.performClick();
        Backend.settle();
        // A failed request clears the scheduler field, empties the code input and shows an alert.
        assertNull(d.scheduler);
        assertEquals("", text(d.codeInput));
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        // Sends what a stale tick would, after which the button must still be enabled.
        d.handler.sendEmptyMessage(0); // a tick queued before the reset leaves the button alone
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(d.sendCodeButton.isEnabled());
    }
}
