/*
 * Implemented by whatever reacts to the funnel notice's two action codes.
 */
package com.selvavik.hotel.view;

/** Told when the funnel's notice shows (1) or goes (2). */
public interface NoticeListener {
    void onFunnelNoticeAction(int action);
}
