// Stands in for the CommonPullToRefresh library's PtrHandler (com.chanven.commonpulltorefresh), written from the project's callers.
package com.chanven.commonpulltorefresh;

import android.view.View;

/**
 * Decides whether a pull may start and is told when a refresh begins.
 */
public interface PtrHandler {

    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    void onRefreshBegin(PtrFrameLayout frame);
}
