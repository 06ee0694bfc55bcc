/*
 * Lists gift-sending records 20 per page on top of BaseFragment, with the same page counting as
 * the recharge list. Refresh loads page 1, and load-more steps currentPage until it exceeds
 * totalPages. Failures reset currentPage from the number of rows held. A reply whose records
 * cannot be parsed is passed on as NO_DATA_CODE, which ends loading without a toast.
 */
package com.valrotra.show.fragment;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.valrotra.lib.model.Result;
import com.valrotra.show.model.SendGiftRecord;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.JsonUtils;
import unnamed.SendGiftHistoryRequest;
import unnamed.SendGiftRecordAdapter;

/**
 * 打赏记录
 */
public class ConsumRecordFragment extends BaseFragment<SendGiftRecord> {

    private static final String TAG = "ConsumRecordFragment";
    private static int PAGE_SIZE = 20;
    private int currentPage = 1;
    private int totalPages;

    public ConsumRecordFragment(boolean hasMore) {
        super(hasMore);
    }

    @Override
    public BaseRecyclerAdapter<SendGiftRecord> createDataSource() {
        return new SendGiftRecordAdapter();
    }

    @Override
    public void loadData() {
        loadPage();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();

        // With no rows loaded yet, load-more turns into a refresh of page 1.
        if (getDataList() == null) {
            onRefresh();
        } else {
            currentPage++;
            // Example: with 5 total pages and page 5 shown, the step to 6 is past the end, so the
            // no-more-data toast shows instead of a request.
            if (currentPage > totalPages) {
                showNoMoreData();
            } else {
                loadPage();
            }
        }
    }


    @Override
    public void onRefresh() {
        super.onRefresh();
        currentPage = 1;
        loadPage();
    }

    /**
     * 获取打赏记录列表
     */
    private void loadPage() {
        SendGiftHistoryRequest request = new SendGiftHistoryRequest(currentPage, PAGE_SIZE) {
            @Override
            protected void onSuccess(Result result) {
                String totals = result.getJsonData().getString("totalPage");
                // totalPage here comes from the reply's JSON data object; parseRecords reads it
                // again straight after.
                totalPages = Integer.parseInt(totals);
                Log.e(TAG,"========onSuccess:totalpage="+totalPages+"_"+result.getResultJson());

                List<SendGiftRecord> data = parseRecords(result.getResultJson());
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
     * 解析打赏记录
     */
    protected List<SendGiftRecord> parseRecords(String resultJson) {

        JSONObject dataObj = JSONObject.parseObject(resultJson);
        List<SendGiftRecord> records = null;

        // This reads totalPage from the top level of the whole reply and overwrites the value
        // onSuccess just set.
        totalPages = Integer.parseInt(dataObj.getString("totalPage").toString());

        Log.e(TAG,"=====totalpage:"+totalPages);
        if (dataObj.containsKey("data")) {
            String data = dataObj.getString("data").toString();
            try {
                records = JsonUtils.parseArray(data, SendGiftRecord.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return records;
    }

    @Override
    public void onLoadFailed(int code, String message) {
        // Every failure goes back to the last page shown, so the failed page is retried and after a
        // failed refresh the next load-more asks for the page after the records still in the list.
        currentPage = getDataList() == null ? 1 : (getDataList().size() + PAGE_SIZE - 1) / PAGE_SIZE;
        super.onLoadFailed(code, message);
    }
}
