/*
 * Binds one task row: a state label styled by the need count, the award picture, the task name and
 * the award value. Only the state label is clickable, and bind tags it with the position for the
 * shared listener.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrotra.show.R;
import com.valrotra.show.model.Task;

public class TaskViewHolder extends RecyclerView.ViewHolder {
    private View.OnClickListener clickListener;
    private TextView taskDescText;
    private TextView petalNumText;
    private ImageView giftIcon;
    private TextView stateText;

    /**
     * The award picture uses the default head icon as its loading, empty and failure placeholder.
     */
    private static DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder().
            cacheInMemory(true).cacheOnDisk(true).showImageForEmptyUri(R.drawable.anchor_defult_head_icon).showImageOnFail(R.drawable.anchor_defult_head_icon).
            showImageOnLoading(R.drawable.anchor_defult_head_icon).bitmapConfig(Bitmap.Config.RGB_565).build();

    public TaskViewHolder(View itemView, View.OnClickListener listener) {
        super(itemView);
        this.clickListener = listener;
        taskDescText = (TextView) itemView.findViewById(R.id.tv_task_desc);
        petalNumText = (TextView) itemView.findViewById(R.id.tv_petal_num);
        giftIcon = (ImageView) itemView.findViewById(R.id.iv_gift);
        stateText = (TextView) itemView.findViewById(R.id.tv_task_state);

        stateText.setOnClickListener(clickListener);
    }

    public void bind(Task task, int position) {
        // A need count of 0 or less shows the grey undone label with no background; any positive
        // count shows the done label on a button background.
        if (task.getNeedCount() <= 0) {//未完成
            // Clearing the background removes the one a recycled done row left behind.
            stateText.setBackground(null);
            stateText.setTextColor(Color.parseColor("#acb9c6"));
            stateText.setText(R.string.my_task_undone);
        } else {//已完成
            stateText.setBackgroundResource(R.drawable.btn_got_petal_bg);
            stateText.setTextColor(Color.parseColor("#48b1bf"));
            stateText.setText(R.string.my_task_done);
        }
        ImageLoader.getInstance().displayImage(ApiUrls.getWebBaseUrl() + task.getAwardPic(), giftIcon, avatarOptions);
        taskDescText.setText(task.getTaskName());
        // An award value of 5 shows as "+5".
        petalNumText.setText("+" + task.getAwardValue());
        // The tag sits on the label, not the row, because the label is the view that has the
        // listener.
        stateText.setTag(position);
    }
}
