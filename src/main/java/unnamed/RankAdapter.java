package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.valrotra.show.R;
import com.valrotra.show.model.Rank;

/**
 * Level rank rows; rankType 1 is the anchor ranking, 2 the wealth ranking. A row opens nothing.
 */
public class RankAdapter extends BaseRecyclerAdapter<Rank> {
    /**
     * Fixed for the adapter's life, so each ranking list needs its own adapter. Every holder gets
     * the same value.
     */
    private final int rankType;

    public RankAdapter(int rankType) {
        this.rankType = rankType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RankViewHolder(inflate(parent, R.layout.item_rank), null, rankType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((RankViewHolder) holder).bindData(getData().get(position), position);
    }
}
