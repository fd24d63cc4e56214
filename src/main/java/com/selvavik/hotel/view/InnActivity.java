/*
 * Base activity that injects @InjectView fields right after every setContentView and brackets each
 * visible stretch of the page with PageLogger start and end calls. onResume and onPause pass the
 * same getPageName value, so the start and end calls pair up.
 */
package com.selvavik.hotel.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.selvavik.hotel.log.PageLogger;
import com.selvavik.hotel.utility.inject.Injector;

/** Base of every screen: fills @InjectView fields on setContentView and logs the page's visits. */
public abstract class InnActivity extends Activity {

    /** The page name for PageLogger; null logs nothing. */
    protected abstract String getPageName();

    /**
     * Here it only finishes; no animation runs.
     */
    protected void dismissWithAnim() {
        finish();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Called after super so the layout's views exist when the fields are looked up.
        Injector.inject(this, this, 0);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        Injector.inject(this, this, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An empty name is skipped as well as null.
        if (!TextUtils.isEmpty(getPageName())) {
            PageLogger.onPageStart(getPageName());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!TextUtils.isEmpty(getPageName())) {
            PageLogger.onPageEnd(getPageName());
        }
    }
}
