/*
 * Builds toasts and simple alerts. make picks the duration from a style: long for errors, short
 * for everything else. makeText maps its own length codes onto Toast's. Every toast made is
 * remembered in a static list so cancelAll can withdraw them together.
 */
package com.selvavik.hotel.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import java.util.ArrayList;

/** Toasts (errors stay longer) and message alerts. */
public final class AlertDialogHelper {

    public static final int STYLE_INFO = 0;
    public static final int STYLE_ERROR = 1;
    public static final int DEFAULT_STYLE = STYLE_INFO;
    public static final int LENGTH_SHORT = 0;
    public static final int LENGTH_LONG = 1;

    private static final ArrayList<Toast> toasts = new ArrayList<>();

    public static Toast make(Context context, String text, int style) {
        return makeText(context, text, style == STYLE_ERROR ? LENGTH_LONG : LENGTH_SHORT);
    }

    public static Toast makeText(Context context, String text, int duration) {
        // Any duration other than LENGTH_LONG becomes short.
        Toast toast = Toast.makeText(context, text,
                duration == LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        // The toast stays in the list until cancelAll clears it; making a toast does not show it.
        toasts.add(toast);
        return toast;
    }

    public static void showMessage(Context context, String message) {
        // A null button listener just closes the alert.
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton("确定", null).show();
    }

    /** Cancels every toast made here. */
    public static void cancelAll() {
        for (Toast toast : toasts) {
            toast.cancel();
        }
        toasts.clear();
    }
}
