package unnamed;

import android.view.View;

import com.chanven.commonpulltorefresh.PtrFrameLayout;
import com.chanven.commonpulltorefresh.PtrHandler;

/**
 * Refresh handler for PtrFrameLayout: a pull may start only while the content is scrolled to its
 * top; onRefreshBegin(frame) is called when the refresh begins.
 */
public abstract class PullRefreshHandler implements PtrHandler {

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // canScrollVertically(-1) is true while the content can still scroll up, that is, while it
        // is not at the top.
        return !content.canScrollVertically(-1);
    }

    @Override
    public abstract void onRefreshBegin(PtrFrameLayout frame);
}
