/*
 * Lists coin orders and opens the detail screen for a tapped row. One click listener is shared by
 * all rows and finds its order by the row index read from the clicked view's tag.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.valrotra.lib.activities.BaseActivity;
import com.valrotra.show.R;
import com.valrotra.show.activities.CoinOrderDetailActivity;
import com.valrotra.show.model.CoinOrderHistory;

/**
 * Coin order rows; a tapped row opens its order in CoinOrderDetailActivity.
 */
public class CoinOrderHistoryAdapter extends BaseRecyclerAdapter<CoinOrderHistory> {

    private final View.OnClickListener rowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is unboxed to int, so the holder must have set it on the row. The order is
            // stored as an extra before the activity start is posted, so the detail screen can
            // read it.
            BaseActivity.putExtra(CoinOrderViewHolder.COIN_ORDER_TYPE, getData().get((int) v.getTag()));
            BaseActivity.postStartActivity(CoinOrderDetailActivity.class);
        }
    };

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The same listener instance is handed to every holder.
        return new CoinOrderViewHolder(inflate(parent, R.layout.item_coin_order), rowClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((CoinOrderViewHolder) holder).bind(getData().get(position), position);
    }
}
