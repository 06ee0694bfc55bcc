/*
 * Loads one server ranking into a list fragment. The constructor fixes the rank type and count,
 * and the adapter is built with the same rank type. requestRank sends the request and parses the
 * reply into RankData. It then hands the entries to the base class through onDataLoaded, or
 * reports a failure through onLoadFailed. loadData requests only when autoLoad was set, while
 * onRefresh always requests after the base refresh has run.
 */
package com.valrotra.show.fragment;

import com.alibaba.fastjson.JSON;
import com.valrotra.lib.model.Result;
import com.valrotra.show.model.Rank;
import com.valrotra.show.model.RankData;

import unnamed.BaseRecyclerAdapter;
import unnamed.RankAdapter;
import unnamed.RankRequest;

public class RankFragment extends BaseFragment<Rank> {

    public final static int TYPE_ANCHOR = 1; //主播排行
    public final static int DAYS_WEEK = 7; //本周
    public final static int DAYS_MONTH = 30; //本月

    /**
     * Error code reported when a successful reply parses to nothing or carries no data list.
     */
    public final static int UNKNOWN_RANK = -1;


    public static final int TYPE_DEFAULT = 1;
    public static final int TYPE_WEALTH = 2; //用户财富值

    /**
     * Holds the last parsed reply; each success overwrites it, even one that is then reported as a
     * failure.
     */
    private RankData rankData;

    private boolean autoLoad = false;
    private int rankCount;
    private int rankType;

    /**
     * hasFooter goes straight to the base class; autoLoad only decides whether the first loadData
     * call fetches anything.
     */
    public RankFragment(boolean autoLoad, boolean hasFooter, int rankType, int rankCount) {
        super(hasFooter);
        this.autoLoad = autoLoad;
        this.rankCount = rankCount;
        this.rankType = rankType;
    }

    @Override
    public BaseRecyclerAdapter<Rank> createDataSource() {
        return new RankAdapter(rankType);
    }

    @Override
    public void loadData() {
        if(autoLoad) {
            requestRank(rankType, rankCount);
        }
    }

    private void requestRank(int type, int count) {
        // The local string hides the int field of the same name here. Type 1 selects
        // "ANCHOR_RANK", and any other value, such as TYPE_WEALTH 2, selects "WEALTH_RANK".
        String rankType = TYPE_ANCHOR == type ? "ANCHOR_RANK" : "WEALTH_RANK";

        new RankRequest(rankType, count) {
            @Override
            protected void onSuccess(Result result) {
                rankData = JSON.parseObject(result.getResultJson(), RankData.class);
                // A null parse result or a missing data list gives UNKNOWN_RANK with an empty
                // message, so the base class always gets exactly one outcome.
                if(rankData != null && rankData.getData() != null) {
                    onDataLoaded(rankData.getData());
                } else {
                    onLoadFailed(UNKNOWN_RANK, "");
                }
            }

            @Override
            protected void onFailed(int errorCde, String errorMsg) {
                onLoadFailed(errorCde, errorMsg);
            }
        }.connect();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Unlike loadData, this ignores autoLoad, so a fragment built with autoLoad false fetches
        // only on refresh.
        requestRank(rankType, rankCount);
    }

}
