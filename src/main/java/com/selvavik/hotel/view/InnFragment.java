/*
 * Common base for this app's fragments; it adds nothing to Fragment.
 */
package com.selvavik.hotel.view;

import android.app.Fragment;

public abstract class InnFragment extends Fragment {
}
