/*
 * Lists the signed-in user's tasks under a header image, using BaseFragment's list handling with a
 * MyTaskAdapter. loadData adds the header and then fetches. onRefresh fetches again without adding
 * another header. Each fetch ends in onDataLoaded with the parsed tasks, or in onLoadFailed with
 * NO_DATA_CODE or the request's own error code.
 */
package com.valrotra.show.fragment;

import android.util.Log;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valrotra.lib.model.Result;
import com.valrotra.lib.modules.MyController;
import com.valrotra.lib.modules.Platform;
import com.valrotra.show.R;
import com.valrotra.show.model.Task;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.JsonUtils;
import unnamed.MyTaskAdapter;
import unnamed.TaskListRequest;

/**
 * 我的任务
 */
public class MyTaskFragment extends BaseFragment<Task> {

    private static String TAG = "MyTaskFragment";

    public MyTaskFragment(boolean hasMore) {
        super(hasMore);
    }

    @Override
    public BaseRecyclerAdapter<Task> createDataSource() {
        return new MyTaskAdapter();
    }

    @Override
    public void loadData() {
        addHeaderImage();
        fetchTasks();
    }

    private void addHeaderImage() {
        // Uses the top activity as the header view's context.
        ImageView imageView = new ImageView(Platform.getInstance().getTopActivity());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.drawable.task_header);
        getAdapter().addHeaderView(imageView);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        fetchTasks();
    }

    /**
     * Without a signed-in user only a toast is shown, and neither onDataLoaded nor onLoadFailed is
     * called.
     */
    private void fetchTasks() {
        // 判断是否登录
        if (MyController.baiscData.getActiveUser() == null) {
            MyController.uiHelper.showToast(R.string.error_get_data_failed);
        } else {
            TaskListRequest request = new TaskListRequest() {
                @Override
                protected void onSuccess(Result msg) {
                    Log.e(TAG, "=====onSuccess" + msg.getJsonData().toJSONString());
                    String string = msg.getJsonData().getString("data");
                    // The task list sits one level down, as the "data" array of the first element
                    // of the outer "data" array. An empty outer array counts as NO_DATA_CODE.
                    JSONArray outerData = JSONArray.parseArray(string);
                    if(outerData.size()>0) {
                        JSONObject firstEntry = JSONObject.parseObject(outerData.get(0).toString());
                        JSONArray jsonArray = firstEntry.getJSONArray("data");
                        Log.e(TAG, "=====onSuccess2222" + jsonArray.toString());
                        List<Task> tasks = parseTasks(jsonArray.toString());
                        if (tasks != null) {
                            onDataLoaded(tasks);
                        } else {
                            onLoadFailed(NO_DATA_CODE, "");
                        }
                    }else {
                        onLoadFailed(NO_DATA_CODE, "");
                    }
                }

                @Override
                protected void onFailed(int code, String msg) {
                    // Passes the request's error code and message through unchanged.
                    onLoadFailed(code, msg);
                }
            };
            request.connect();
        }
    }

    protected List<Task> parseTasks(String jsonData) {
        // Returns null when parsing throws, which the caller reports as NO_DATA_CODE.
        List<Task> data = null;
        try {
            data = JsonUtils.parseArray(jsonData, Task.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }
}
