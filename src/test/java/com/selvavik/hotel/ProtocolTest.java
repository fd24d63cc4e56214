/*
 * Tests requests against the stub server in three areas. The first is retries and failure delivery
 * when the backend answers 503. The second is the LoadingDialog shown while a task runs, with
 * cancel suppressing the callback. The third is the token from phone binding reaching the
 * promotion request. The tests share singletons (SixForFiveManager, UserManager) and the stub
 * port, so each one stops, restarts or clears what it relies on.
 */
package com.selvavik.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.net.Uri;

import com.selvavik.hotel.SixForFive.SixForFiveManager;
import com.selvavik.hotel.task.PhoneAuthTask;
import com.selvavik.hotel.task.TaskRunner;
import com.selvavik.hotel.task.VerifyCodeTask;
import com.selvavik.hotel.utility.UserManager;
import com.selvavik.hotel.widget.LoadingDialog;
import com.selvavik.kflq.view.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicInteger;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {
    private static final String PHONE = "13800138000";
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void promotionInfoTriesThreeTimesThenTheCallbackGetsTheFailure() throws Exception {
        // Frees the stub's port so a hand-made socket can bind it and answer every request with
        // 503.
        StubServer.stop();
        SixForFiveManager.getInstance().clear();
        AtomicInteger tries = new AtomicInteger();
        Exception[] failure = new Exception[1];
        try (ServerSocket down = new ServerSocket()) {
            // setReuseAddress must precede bind so the port can be taken even while the closed
            // server's socket lingers.
            down.setReuseAddress(true);
            down.bind(new InetSocketAddress("127.0.0.1", Uri.parse(app.getString(R.string.server_url)).getPort()));
            new Thread(() -> {
                try {
                    while (true) {
                        try (Socket s = down.accept()) {
                            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                            int length = 0;
                            // Reads header lines up to the blank line that ends them and keeps the
                            // Content-Length value. 15 is the length of "content-length:".
                            // Skipping the body consumes the whole request before the reply.
                            for (String l; !(l = in.readLine()).isEmpty(); ) {
                                length = l.toLowerCase().startsWith("content-length:") ? Integer.parseInt(l.substring(15).trim()) : length;
                            }
                            in.skip(length);
                            // Counts each fully read request, then answers 503 with an empty body.
                            // Closing the socket at the end of the try block ends the exchange.
                            tries.incrementAndGet();
                            s.getOutputStream().write("HTTP/1.1 503 Down\r\nContent-Length: 0\r\n\r\n".getBytes());
                        }
                    }
                } catch (Exception closed) {
                    // the socket was closed
                }
            }).start();
            SixForFiveManager.getInstance().fetchInfo(app, (obj, task, e) -> failure[0] = e);
            // settle runs inside the try so the socket is still listening through every attempt.
            Backend.settle();
        }
        // Three requests reached the server: one first attempt and two retries, all answered 503.
        assertEquals(3, tries.get());
        assertEquals("网络异常，请检查网络后重试", failure[0].getMessage());
        // A failed fetch leaves no cached info.
        assertNull(SixForFiveManager.getInstance().getInfo());
    }

    @Test
    public void progressIsShownWhileAtWorkAndCancelDropsTheResult() throws Exception {
        Backend.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] delivered = new boolean[1];
        VerifyCodeTask task = new VerifyCodeTask(activity, "正在请求验证码...", PHONE);
        task.setCallback((obj, t, e) -> delivered[0] = true);
        TaskRunner.submit(task);
        // submit shows the dialog before returning, so the latest dialog is already the
        // LoadingDialog.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof LoadingDialog && progress.isShowing());
        // Cancelling before settle means any reply arrives after cancel. The dialog must close and
        // the callback must never run.
        task.cancel();
        Backend.settle();
        assertFalse(progress.isShowing());
        assertFalse(delivered[0]);
    }

    @Test
    public void tokenIsCarriedAfterBinding() throws Exception {
        Backend.start();
        SixForFiveManager.getInstance().clear();
        // Asks for a code so the stub holds one for PHONE, which StubServer.code then returns for
        // the bind request.
        TaskRunner.submit(new VerifyCodeTask(app, null, PHONE));
        Backend.settle();
        TaskRunner.submit(new PhoneAuthTask(app, StubServer.code(PHONE), PHONE, false));
        Backend.settle();
        assertTrue(UserManager.getInstance().isPhoneBind());
        SixForFiveManager.getInstance().fetchInfo(app, null);
        Backend.settle();
        // The fetch runs after binding, so canGetCoin reflects the info the stub returns for the
        // bound user.
        assertTrue(SixForFiveManager.getInstance().canGetCoin());
    }
}
