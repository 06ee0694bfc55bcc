/*
 * Lists recharge records 20 per page on top of BaseFragment. currentPage and totalPages drive the
 * paging: refresh reloads page 1, and load-more advances one page until it passes totalPages. Each
 * successful reply updates totalPages before its records are parsed and passed to onDataLoaded. A
 * reply without a parsable data array is reported with NO_DATA_CODE, so loading ends without an
 * error toast.
 */
package com.valrotra.show.fragment;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.valrotra.lib.model.Result;
import com.valrotra.show.model.CoinOrderHistory;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.CoinOrderHistoryAdapter;
import unnamed.JsonUtils;
import unnamed.CoinOrderHistoryRequest;

/**
 * 充值记录
 */
public class CoinOrderHistoryFragment extends BaseFragment<CoinOrderHistory> {

    private static final String TAG = "CoinOrderHistoryFragment";
    private static int PAGE_SIZE = 20;
    /**
     * The 1-based page the next request asks for.
     */
    private int currentPage = 1;
    private int totalPages;

    public CoinOrderHistoryFragment(boolean hasMore) {
        super(hasMore);
    }

    @Override
    public BaseRecyclerAdapter<CoinOrderHistory> createDataSource() {
        return new CoinOrderHistoryAdapter();
    }

    @Override
    public void loadData() {
        loadPage();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        currentPage = 1;
        loadPage();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // With nothing loaded yet, load-more becomes a refresh of page 1.
        if (getDataList() == null) {
            onRefresh();
        } else {
            currentPage++;
            // Example: with totalPages 3 and currentPage 3, load-more makes it 4. That is past the
            // end, so the no-more-data toast shows and no request is sent.
            if (currentPage > totalPages) {
                showNoMoreData();
            } else {
                loadPage();
            }
        }
    }

    @Override
    public void onLoadFailed(int code, String message) {
        // Every failure goes back to the last page shown, so after a failed refresh the next
        // load-more asks for the page after the records still in the list.
        currentPage = getDataList() == null ? 1 : (getDataList().size() + PAGE_SIZE - 1) / PAGE_SIZE;
        super.onLoadFailed(code, message);
    }

    /**
     * 获取充值列表数据
     */
    private void loadPage() {

        CoinOrderHistoryRequest request = new CoinOrderHistoryRequest(currentPage, PAGE_SIZE) {
            @Override
            protected void onSuccess(Result result) {
                String totals = result.getJsonData().getString("totalPage");
                // totalPage is read from the reply's JSON data object and must be numeric text, or
                // parseInt throws.
                totalPages = Integer.parseInt(totals);
                Log.e(TAG,"========onSuccess:totalpage="+totalPages+"_"+result.getResultJson());

                List<CoinOrderHistory> data = parseRecords(result.getResultJson());
                if (data != null) {
                    onDataLoaded(data);
                } else {
                    onLoadFailed(NO_DATA_CODE, "");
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
     * 解析充值信息
     */
    protected List<CoinOrderHistory> parseRecords(String resultJson) {
        JSONObject dataObj = JSONObject.parseObject(resultJson);
        List<CoinOrderHistory> histories = null;
        Log.e(TAG, "======totalRecords:" + Integer.parseInt(dataObj.getString("iTotalRecords").toString()));
        if (dataObj.containsKey("data")) {
            String data = dataObj.getString("data").toString();
            try {
                histories = JsonUtils.parseArray(data, CoinOrderHistory.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return histories;
    }
}
