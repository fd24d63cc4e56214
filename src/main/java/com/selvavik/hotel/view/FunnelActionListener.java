/*
 * Callbacks FunnelActivity makes on its screen. onFunnelNoticeAction, called when the notice shows
 * (1) or hides (2), comes from NoticeListener.
 */
package com.selvavik.hotel.view;

/** What the funnel fragment asks of its screen. */
public interface FunnelActionListener extends NoticeListener {
    /** Opens the full filter screen. */
    void openFunnel();

    /** Shows the funnel fragment, or resets the shown one. */
    void showFunnel();

    /** results: the chosen items by group; type: the keyword category. */
    void onFunnelsChanged(Object results, int type);

    void onKeywordSelected(String text);
}
