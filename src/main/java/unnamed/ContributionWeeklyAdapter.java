package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.valrotra.show.R;
import com.valrotra.show.model.ContributionWeekly;

/**
 * Weekly contribution rank rows; a row opens nothing, so the holder gets no click listener.
 */
public class ContributionWeeklyAdapter extends BaseRecyclerAdapter<ContributionWeekly> {

    /**
     * Only one view type: viewType is ignored and every row uses item_rank.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WeeklyRankViewHolder(inflate(parent, R.layout.item_rank), null);
    }

    /**
     * Called only for positions below getItemCount, so getData is non-null here.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((WeeklyRankViewHolder) holder).bindData(getData().get(position), position);
    }
}
