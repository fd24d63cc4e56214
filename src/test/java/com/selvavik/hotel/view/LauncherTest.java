/*
 * Checks the app's entry point: the package's launch intent must name HotelSearchActivity. It then
 * builds that activity the way SearchScreenTest.start does, with Backend already running, and
 * inspects the first screen before any location fix arrives.
 */
package com.selvavik.hotel.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.selvavik.hotel.Backend;
import com.selvavik.hotel.widget.LoadingDialog;
import com.selvavik.kflq.view.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The launcher opens with its title bar, both fragments and "正在定位...". */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    @Test
    public void launcherOpensLocating() throws Exception {
        // Runs before the activity is built, so Backend is already up while the activity is
        // created and set up.
        Backend.start();
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(HotelSearchActivity.class.getName(), app.getPackageManager()
                .getLaunchIntentForPackage(app.getPackageName()).getComponent().getClassName());
        Activity a = SearchScreenTest.start().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.titlebar_frame).getVisibility());
        // With no fix yet, the city selector is expected to be disabled.
        assertFalse(a.findViewById(R.id.ly_tool_city).isEnabled());
        assertTrue(a.getFragmentManager().findFragmentById(R.id.fragment_map) instanceof HotelMapFragment);
        assertTrue(a.getFragmentManager().findFragmentById(R.id.fragment_content) instanceof FunnelActivity);
        // Searches every dialog Robolectric recorded as shown, so any showing LoadingDialog with
        // this message passes. The message is read from its android.R.id.message view; if that
        // view is missing, getText throws a NullPointerException and the test errors instead of
        // failing the assertion.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof LoadingDialog && d.isShowing()
                && "正在定位...".equals(((TextView) d.findViewById(android.R.id.message)).getText().toString())));
    }
}
