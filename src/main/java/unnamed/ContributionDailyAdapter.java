package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.valrotra.show.R;
import com.valrotra.show.model.ContributionDaily;

/**
 * Daily contribution rank rows; a row opens nothing, so the holder gets no click listener.
 */
public class ContributionDailyAdapter extends BaseRecyclerAdapter<ContributionDaily> {

    /**
     * Only one view type: viewType is ignored and every row uses item_rank.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DailyRankViewHolder(inflate(parent, R.layout.item_rank), null);
    }

    /**
     * Called only for positions below getItemCount, so getData is non-null here.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((DailyRankViewHolder) holder).bindData(getData().get(position), position);
    }
}
