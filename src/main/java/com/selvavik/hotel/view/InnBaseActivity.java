/*
 * Wraps every layout in a vertical LinearLayout topped by a centred title bar, then calls
 * onSetupViews so subclasses can finish their setup. It also offers fragment swapping, an alert
 * with a retry button, and an empty searchByLocation hook that HotelMapFragment calls once its map
 * loads.
 */
package com.selvavik.hotel.view;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvavik.hotel.utility.UiUtils;

/** A screen with a default title bar above its layout. */
public abstract class InnBaseActivity extends InnActivity {

    protected TextView defaultTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // fragments are made anew by each screen, never restored
        if (savedInstanceState != null) {
            // Otherwise the framework could rebuild fragments through their no-argument
            // constructor, and a HotelMapFragment made that way would have no PickerListener.
            savedInstanceState.remove("android:fragments");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        defaultTitleBar = new TextView(this);
        defaultTitleBar.setGravity(Gravity.CENTER);
        // The bar is full width and 48 dp tall, converted by UiUtils.dip2px.
        root.addView(defaultTitleBar, LinearLayout.LayoutParams.MATCH_PARENT, UiUtils.dip2px(this, 48));
        getLayoutInflater().inflate(layoutResID, root, true);
        // This resolves to InnActivity.setContentView(View), so injection happens exactly once and
        // before onSetupViews.
        setContentView(root);
        onSetupViews();
    }

    /** Called once the layout is set. */
    protected void onSetupViews() {
        defaultTitleBar.setText(getTitle());
    }

    /** Screens that search around a location start it here; others have none. */
    protected void searchByLocation() {
    }

    public void showFragment(int containerId, InnFragment fragment) {
        // Any fragment already in the container is removed; commit schedules the change rather
        // than running it at once.
        getFragmentManager().beginTransaction().replace(containerId, fragment).commit();
    }

    /** An alert with the message; with a listener its button "重试" calls it. */
    protected void showMessage(String message, final View.OnClickListener clickListener) {
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton(
                clickListener == null ? "确定" : "重试", (dialog, which) -> {
                    if (clickListener != null) {
                        clickListener.onClick(((AlertDialog) dialog).getButton(which));
                    }
                }).show();
    }
}
