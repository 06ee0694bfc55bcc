/*
 * Shows tasks and sends an award request when a row's state label is tapped. One shared listener
 * finds the task from the index in the view's tag. On success, the task's needCount is set to zero
 * and the whole list is redrawn; on failure, any message is shown as a toast.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.valrotra.lib.model.Result;
import com.valrotra.lib.modules.MyController;
import com.valrotra.show.R;
import com.valrotra.show.model.Task;

/**
 * Task rows; tapping the state label of a finished task collects its award.
 */
public class MyTaskAdapter extends BaseRecyclerAdapter<Task> {

    private final View.OnClickListener stateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final Task task = getData().get((int) v.getTag());
            // A request is sent only when needCount is positive; a value of zero or below ends the
            // click here.
            if (task.getNeedCount() <= 0) {
                return;
            }
            new TaskReceiveRequest(String.valueOf(task.getAwardId())) {
                @Override
                protected void onSuccess(Result result) {
                    // The award is collected, so the row goes back to the not-finished label.
                    task.setNeedCount(0);
                    // Redraws every row so the tapped row picks up the changed count.
                    notifyDataSetChanged();
                    MyController.uiHelper.showToast(R.string.ui_task_award_received);
                }

                @Override
                protected void onFailed(int code, String msg) {
                    if (!TextUtils.isEmpty(msg)) {
                        MyController.uiHelper.showToast(msg);
                    }
                    // The failure message goes to the not-logged-in check whether or not it was
                    // empty, and only after any toast has been shown.
                    InputValidator.handleNotLoggedIn(msg);
                }
            }.connect();
        }
    };

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TaskViewHolder(inflate(parent, R.layout.item_task), stateClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TaskViewHolder) holder).bind(getData().get(position), position);
    }
}
