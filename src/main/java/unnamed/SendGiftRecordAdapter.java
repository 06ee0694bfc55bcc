/*
 * Adapter that creates a gift-record view holder for each row and binds it to the item at the same
 * position in the base adapter's data list.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.valrotra.show.R;
import com.valrotra.show.model.SendGiftRecord;

/**
 * Sent-gift record rows.
 */
public class SendGiftRecordAdapter extends BaseRecyclerAdapter<SendGiftRecord> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GiftRecordViewHolder(inflate(parent, R.layout.item_gift_record));
    }

    /**
     * The cast holds only because onCreateViewHolder creates every holder as a
     * GiftRecordViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((GiftRecordViewHolder) holder).bind(getData().get(position), position);
    }
}
