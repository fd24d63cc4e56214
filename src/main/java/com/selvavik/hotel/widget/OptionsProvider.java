/*
 * Lets a dialog ask how many options there are and the text of each one by position.
 */
package com.selvavik.hotel.widget;

/** Supplies the options a CustomDialog lists. */
public interface OptionsProvider {

	String getOptionText(int position);

	int getOptionCount();
}
