package com.selvavik.hotel.view;

import android.app.Fragment;

/** Base of the search screen's fragments (shown with InnBaseActivity.showFragment). */
public abstract class InnFragment extends Fragment {
}
