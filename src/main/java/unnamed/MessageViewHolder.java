/*
 * Binds one message row with its text and creation time, and tags the row view with its position.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrotra.show.R;
import com.valrotra.show.model.Message;

public class MessageViewHolder extends RecyclerView.ViewHolder {
    /**
     * Holds the same view as the inherited itemView.
     */
    private View itemView;
    private ImageView logoIcon;
    private TextView descText;
    private TextView createTimeText;

    public MessageViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        logoIcon = (ImageView) itemView.findViewById(R.id.iv_msg_logo);
        descText = (TextView) itemView.findViewById(R.id.tv_msg_desc);
        createTimeText = (TextView) itemView.findViewById(R.id.tv_msg_createtime);
    }

    public void bind(Message item, int pos) {
        descText.setText(item.getContent());
        createTimeText.setText(item.getCreateTime());
        // The position tag lets a listener attached elsewhere find which message was tapped.
        itemView.setTag(pos);
    }
}
