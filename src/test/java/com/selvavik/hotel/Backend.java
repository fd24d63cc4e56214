/*
 * Lets tests start the stub server on the port taken from the server_url resource. It also drains
 * the main looper until TaskRunner reports no pending work, so that assertions see delivered
 * results.
 */
package com.selvavik.hotel;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.selvavik.hotel.task.TaskRunner;
import com.selvavik.kflq.view.R;

import org.robolectric.RuntimeEnvironment;

import java.net.BindException;

import stub.server.StubServer;

/** Test helper: the backend stand-in (stubs/server) and waiting for background tasks. */
public final class Backend {
    /** Starts the stand-in with fresh state; waits (2 min at most) while another JVM holds the port. */
    public static void start() throws Exception {
        String url = RuntimeEnvironment.getApplication().getString(R.string.server_url);
        // Retries every 500 ms while the port is bound elsewhere. On the 241st failure, after
        // about 2 minutes of sleeping, the BindException is rethrown.
        for (int wait = 0; ; wait++) {
            try {
                StubServer.start(Uri.parse(url).getPort());
                break;
            } catch (BindException busy) {
                if (wait == 240) {
                    throw busy;
                }
                Thread.sleep(500);
            }
        }
        // reset after start gives every caller fresh stub state.
        StubServer.reset();
    }

    /** Runs the main looper until every submitted task has delivered its result (at most 10 s). */
    public static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        do {
            // Idling first delivers results that are already posted. Both TaskRunner and the
            // looper must be idle in the same pass, because a delivered result can post more work.
            shadowOf(Looper.getMainLooper()).idle();
            if (TaskRunner.isIdle() && shadowOf(Looper.getMainLooper()).isIdle()) {
                return;
            }
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
    }
}
