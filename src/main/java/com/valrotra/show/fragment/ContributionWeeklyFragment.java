/*
 * Shows a room's weekly fans ranking for rankDate as a single unpaged list on top of BaseFragment.
 * The first load and each pull-to-refresh both send one FansRankRequest, and the reply's data
 * array becomes the list.
 */
package com.valrotra.show.fragment;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.valrotra.lib.model.Result;
import com.valrotra.show.model.ContributionWeekly;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ContributionWeeklyAdapter;
import unnamed.FansRankRequest;
import unnamed.JsonUtils;
import unnamed.SimpleLog;

/**
 * 直播间贡献榜（周榜）
 */
public class ContributionWeeklyFragment extends BaseFragment<ContributionWeekly> {
    private static final String TAG = "WeeklyRankFragment2";
    private String rankDate = "";

    public ContributionWeeklyFragment(String rankDate, boolean hasMore) {
        super(hasMore);
        if (!TextUtils.isEmpty(rankDate)) {
            this.rankDate = rankDate;
        }
        // hasMore is forced false. Because onLoadMore is not overridden, every load-more only
        // shows the no-more-data toast, and each loaded reply marks the frame as having no more
        // data.
        setHasMore(false);
    }

    @Override
    public BaseRecyclerAdapter<ContributionWeekly> createDataSource() {
        return new ContributionWeeklyAdapter();
    }

    @Override
    public void loadData() {
        loadPage();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // super.onRefresh sets the refreshing flag, so this reply replaces the shown rows rather
        // than adding to them.
        loadPage();
    }


    /**
     * 请求网络获取数据
     */
    private void loadPage() {

        FansRankRequest request = new FansRankRequest(rankDate) {
            @Override
            protected void onSuccess(Result result) {
                SimpleLog.error(TAG, "===>GetRoomContributionRankRequest_onSuccess:" + result.getResultJson());
                List<ContributionWeekly> data = parseRecords(result.getResultJson());
                if (data != null) {
                    onDataLoaded(data);//数据加载加载完毕
                } else {
                    onLoadFailed(-1, "");
                }
            }

            @Override
            protected void onFailed(int code, String msg) {
                onLoadFailed(code, msg);
            }
        };
        request.connect();
    }

    /**
     * 解析json  获取粉丝周榜数据
     */
    protected List<ContributionWeekly> parseRecords(String resultJson) {
        JSONObject dataObj = JSONObject.parseObject(resultJson);
        List<ContributionWeekly> records = new ArrayList<ContributionWeekly>();
        if (dataObj.containsKey("data")) {
            try {
                records = JsonUtils.parseArray(dataObj.getString("data").toString(), ContributionWeekly.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return records;
    }
}
