// Stands in for the CommonPullToRefresh library's PtrClassicDefaultHeader (com.chanven.commonpulltorefresh), written from the project's callers.
package com.chanven.commonpulltorefresh;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Header shown above the content while pulling: the pull state and, once a key is set, the last
 * update time stored under that key.
 */
public class PtrClassicDefaultHeader extends FrameLayout implements PtrUIHandler {
    private static final String PREFS = "ptr_classic_header_last_update";
    private final TextView stateText;
    private String lastUpdateTimeKey;

    /**
     * The library's header inflates a layout with an arrow, a progress bar and title and
     * last-update texts; this stub builds only one centred TextView, 60 dp high.
     */
    public PtrClassicDefaultHeader(Context context) {
        super(context);
        stateText = new TextView(context);
        stateText.setGravity(Gravity.CENTER);
        int height = (int) (60 * getResources().getDisplayMetrics().density);
        addView(stateText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        onUIPull(null, false);
    }

    public void setLastUpdateTimeKey(String key) {
        lastUpdateTimeKey = key;
    }

    public void setLastUpdateTimeRelateObject(Object object) {
        setLastUpdateTimeKey(object.getClass().getName());
    }

    @Override
    public void onUIPull(PtrFrameLayout frame, boolean overThreshold) {
        setState(overThreshold ? "释放立即刷新" : "下拉刷新");
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        setState("正在刷新...");
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        if (lastUpdateTimeKey != null) {
            prefs().edit().putLong(lastUpdateTimeKey, System.currentTimeMillis()).apply();
        }
        setState("刷新完成");
    }

    private void setState(String state) {
        long last = lastUpdateTimeKey == null ? 0 : prefs().getLong(lastUpdateTimeKey, 0);
        stateText.setText(last == 0 ? state : state + "\n上次更新 " + DateFormat.format("MM-dd HH:mm", last));
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
