/*
 * Shows a room's daily contribution ranking for rankDate, 20 rows per page, on top of
 * BaseFragment. Refresh requests page 1, and load-more steps currentPage up to totalPages, which
 * each successful reply resets. Every failure steps currentPage back by one, so the same page is
 * requested next time.
 */
package com.valrotra.show.fragment;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.valrotra.lib.model.Result;
import com.valrotra.show.model.ContributionDaily;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ContributionDailyAdapter;
import unnamed.JsonUtils;
import unnamed.SimpleLog;
import unnamed.RoomRankRequest;

/**
 * 直播间贡献榜（日榜）
 */
public class ContributionDailyFragment extends BaseFragment<ContributionDaily> {


    private static final String TAG = "DailyRankFragment2";
    /**
     * Stays empty unless a non-empty date is given to the constructor.
     */
    private String rankDate = "";
    private int currentPage = 1;
    private static final int PAGE_SIZE = 20;
    private int totalPages;//总页数

    public ContributionDailyFragment(String rankDate, boolean hasMore) {
        super(hasMore);
        if (!TextUtils.isEmpty(rankDate)) {
            this.rankDate = rankDate;
        }
        // hasMore ends up true whatever the caller passed, so the base class never stops
        // load-more. The end of the list is found from totalPages instead.
        setHasMore(true);
    }

    @Override
    public BaseRecyclerAdapter<ContributionDaily> createDataSource() {
        return new ContributionDailyAdapter();
    }


    @Override
    public void loadData() {
        loadPage();
    }

    //刷新
    @Override
    public void onRefresh() {
        super.onRefresh();
        currentPage = 1;
        loadPage();
    }

    //加载更多
    @Override
    public void onLoadMore() {
        super.onLoadMore();

        SimpleLog.error(TAG, "=====loadmore called");
        if (getDataList() == null) {
            onRefresh();
        } else {
            currentPage++;
            if (currentPage > totalPages) {
                showNoMoreData();
            } else {
                loadPage();
            }
        }
    }


    /**
     * 请求网络获取日榜数据
     * **/
    private void loadPage() {
        new RoomRankRequest(rankDate, currentPage,PAGE_SIZE){
            @Override
            protected void onSuccess(Result result) {
                SimpleLog.error(TAG, "===>GetRoomContributionRankRequest_onSuccess:" + result.getResultJson());
                String totals = result.getJsonData().getString("totalPage");
                totalPages = Integer.parseInt(totals);
                SimpleLog.error(TAG,"======>mTotalPage:"+totalPages);

                List<ContributionDaily> data = parseRecords(result.getResultJson());
                if (data != null) {
                    onDataLoaded(data);//数据加载加载完毕
                } else {
                    // Code -1 is not NO_DATA_CODE, but with an empty message no toast appears; the
                    // empty message still goes to handleNotLoggedIn.
                    onLoadFailed(-1, "");
                }
            }

            @Override
            protected void onFailed(int code, String msg) {
                onLoadFailed(code, msg);
            }
        }.connect();
    }

    @Override
    public void onLoadFailed(int code, String message) {
        currentPage--;
        // Example: a load-more for page 3 fails, currentPage returns to 2, and the next load-more
        // asks for 3 again. A failed first load leaves 0, but with no list yet, the next load-more
        // refreshes from page 1.
        super.onLoadFailed(code, message);
    }

    /**
     * 解析result json获取日榜数据
     */
    protected List<ContributionDaily> parseRecords(String resultJson) {
        JSONObject dataObj = JSONObject.parseObject(resultJson);
        List<ContributionDaily> records = new ArrayList<ContributionDaily>();

        if (dataObj.containsKey("data")) {

            try {
                records = JsonUtils.parseArray(dataObj.getJSONObject("data").getString("rankInfo"), ContributionDaily.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return records;
    }
}
