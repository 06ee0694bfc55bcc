// Stands in for the CommonPullToRefresh library's PtrUIHandler (com.chanven.commonpulltorefresh), written from the project's callers.
package com.chanven.commonpulltorefresh;

/**
 * Follows the pull state, e.g. to update the header text.
 */
public interface PtrUIHandler {

    /**
     * The library's PtrUIHandler has no onUIPull; it reports pulling through onUIPositionChange.
     */
    void onUIPull(PtrFrameLayout frame, boolean overThreshold);

    void onUIRefreshBegin(PtrFrameLayout frame);

    void onUIRefreshComplete(PtrFrameLayout frame);
}
