package com.selvavik.hotel.order;

import android.content.DialogInterface;

/**
 * Handles the choice of the number of rooms to book.
 */
final class RoomNumberListener implements DialogInterface.OnClickListener {
	
	/** The owner. */
	final FormItemClickListener owner;

	/**
	 * Instantiates a new room number listener.
	 *
	 * @param owner the owner
	 */
	RoomNumberListener(FormItemClickListener owner) {
		this.owner = owner;
	}

	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// which is zero-based; adding 1 gives the room count shown in the label.
		dialog.dismiss();
		owner.activity.setRoomCount(
				which + 1);
	}
}
