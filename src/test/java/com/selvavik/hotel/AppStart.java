/*
 * Boots the app's launcher activity under Robolectric with native graphics, gives it a GPS
 * location and waits for its background work. It then renders the window to a PNG and prints every
 * visible non-empty text. Backend.start must come before the activity so that its first requests
 * reach the stub server. Backend.settle must come after the location so that results triggered by
 * the fix are on screen before drawing.
 */
package com.selvavik.hotel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start (README): does the host's part. Android (Robolectric) starts the launcher
 * activity from the manifest against the backend stand-in, the device gets a GPS fix, and the
 * screen is written to target/screen.png with its texts printed. Not run by the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        Backend.start();
        Context app = RuntimeEnvironment.getApplication();
        // Resolves the launcher from the manifest instead of naming a class. If there is no launch
        // intent, the next line throws NullPointerException.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, launch);
        // setup takes the activity through create, start and resume and makes it visible.
        Activity activity = controller.setup().get();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // Latitude and longitude come from the lat and lng system properties, with the given
        // defaults when they are unset. A non-numeric value throws NumberFormatException.
        fix.setLatitude(Double.parseDouble(System.getProperty("lat", "39.9087")));
        fix.setLongitude(Double.parseDouble(System.getProperty("lng", "116.3975")));
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
        Backend.settle();
        View root = activity.getWindow().getDecorView();
        // An exact 1080 by 1920 measure and layout make the decor view fill the bitmap of the same
        // size. Without layout it would draw at zero size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getAbsolutePath());
        printTexts(root);
    }

    /**
     * Walks the view tree depth first. An invisible or gone view is skipped together with all of
     * its children.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
