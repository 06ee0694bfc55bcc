/*
 * Pages through the user's messages in a list fragment. currentPage and totalPage are shared by
 * refresh, load-more, the request callbacks and the failure hook. Refresh resets to page 1.
 * Load-more steps forward and shows a no-more-data state once it passes totalPage. Every failure
 * steps the page back, so the next load-more asks for the same page again. Each successful reply
 * updates totalPage and passes the parsed messages to onDataLoaded.
 */
package com.valrotra.show.fragment;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.valrotra.lib.model.Result;
import com.valrotra.show.model.Message;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.JsonUtils;
import unnamed.LoadMoreFooter;
import unnamed.MessageAdapter;
import unnamed.UserMessagePageRequest;

public class UserMsgFragment extends BaseFragment<Message> {
    private final static String TAG = "UserMsgFragment";
    /**
     * Number of messages asked for in each page request.
     */
    private static int PAGE_SIZE = 20;

    private int totalPage;
    /**
     * 1-based index of the page last requested; a value of 0 is possible after a failed first
     * page.
     */
    private int currentPage = 1;

    public UserMsgFragment(boolean hasFooter, LoadMoreFooter footer) {
        super(hasFooter, footer);
    }

    @Override
    public BaseRecyclerAdapter<Message> createDataSource() {
        return new MessageAdapter();
    }

    @Override
    public void loadData() {
        requestMessages();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        currentPage = 1;
        requestMessages();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        Log.e(TAG,"=====loadmore called");
        // With no list loaded yet, load-more falls back to a full refresh from page 1.
        if(getDataList() == null) {
            onRefresh();
        } else {
            currentPage++;
            // With totalPage 3 and currentPage moving from 3 to 4, 4 > 3, so no request is sent
            // and the footer shows that there is no more data.
            if(currentPage > totalPage) {
                showNoMoreData();
            } else {
                requestMessages();
            }
        }
    }

    private void requestMessages() {
        new UserMessagePageRequest(currentPage, PAGE_SIZE) {
            @Override
            protected void onSuccess(Result result) {
                // totalPage is read from the parsed data object here, and read again from the raw
                // JSON in parseMessages. A missing or non-numeric value makes Integer.parseInt
                // throw before any list is handled.
                String totalPageString = result.getJsonData().getString("totalPage");
                totalPage = Integer.parseInt(totalPageString);
                Log.e(TAG,"========onSuccess:"+result.getResultJson());
                List<Message> messageList = parseMessages(result.getResultJson());
                // A null list, which happens when "data" is absent or fails to parse, is reported
                // with NO_DATA_CODE.
                if (messageList != null)
                    onDataLoaded(messageList);
                else
                    onLoadFailed(NO_DATA_CODE, "");
            }

            @Override
            protected void onFailed(int errorCde, String errorMsg) {
                onLoadFailed(errorCde, errorMsg);
            }
        }.connect();
    }

    protected List<Message> parseMessages(String s){
        List<Message> list = null;
        JSONObject object = JSONObject.parseObject(s);
        // Calling toString on the value requires the top-level "totalPage" key; without it this
        // line throws before "data" is looked at.
        totalPage = Integer.parseInt(object.getString("totalPage").toString());
        Log.e(TAG,"=====totalpage:"+totalPage);
        if(object.containsKey("data")){
            String j = object.getString("data").toString();
            try {
                // A parse exception is caught and printed, so list stays null and the caller
                // reports NO_DATA_CODE.
                list = JsonUtils.parseArray(j, Message.class);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return list;
    }

    @Override
    public void onLoadFailed(int errorCode, String erroMsg) {
        // Undoes the page step made before the request: a load-more that moved from 2 to 3 and
        // failed returns to 2. A failed refresh goes from 1 to 0, so the next load-more asks for
        // page 1.
        currentPage--;
        super.onLoadFailed(errorCode, erroMsg);
    }
}
