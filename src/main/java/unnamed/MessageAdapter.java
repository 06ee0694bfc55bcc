/*
 * Turns each message into a row through MessageViewHolder. The holder is built from the inflated
 * view alone, with no click listener argument.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.valrotra.show.R;
import com.valrotra.show.model.Message;

/**
 * User message rows.
 */
public class MessageAdapter extends BaseRecyclerAdapter<Message> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MessageViewHolder(inflate(parent, R.layout.item_message));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MessageViewHolder) holder).bind(getData().get(position), position);
    }
}
