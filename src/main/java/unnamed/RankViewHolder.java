/*
 * Row for the anchor-level and wealth-level leaderboards. The constructor fixes the layout once
 * for the rank type: it hides the first description block, shows the second, and shows either the
 * anchor level block or the wealth level view. bindData fills whichever block is shown.
 */
package unnamed;

import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrotra.show.fragment.RankFragment;
import com.valrotra.show.model.Rank;

public class RankViewHolder extends BaseRankViewHolder<Rank> {
    /**
     * Set once in the constructor; a type that matches neither constant leaves both level blocks
     * in their layout state, and bindData fills neither.
     */
    private int rankType = 0;

    public RankViewHolder(View itemView, View.OnClickListener listener, int _rankType) {
        super(itemView, listener);

        rankDesc1Layout.setVisibility(View.GONE);
        rankDesc2Layout.setVisibility(View.VISIBLE);
        this.rankType = _rankType;
        // 1: 主播等级榜, 2: 财富等级榜
        if (RankFragment.TYPE_ANCHOR == this.rankType) {
            anchorLevelLayout.setVisibility(View.VISIBLE);
            wealthLevelText2.setVisibility(View.GONE);
        } else if (RankFragment.TYPE_WEALTH == this.rankType) {
            anchorLevelLayout.setVisibility(View.GONE);
            wealthLevelText2.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void bindData(Rank item, int position) {
        super.bindData(item, position);
        if (rankText != null) {
            rankText.setText("No." + (position + 1));
        }

        nicknameSecond.setText(item.getNickName());
        // For the anchor type, level 12 gets the king background with the number 2, taken from
        // getAnchorLevelIcon and normalizeRank.
        if (RankFragment.TYPE_ANCHOR == rankType) {
            int iconRes = getAnchorLevelIcon(item.getLevel());
            if (iconRes != 0) {
                descBackground.setImageResource(iconRes);
            }
            // Concatenating with an empty string turns the int into text, so a level of 7 shows
            // "2".
            wealthLevelDesc.setText("" + normalizeRank(item.getLevel()));
        } else if (RankFragment.TYPE_WEALTH == rankType) {
            wealthLevelText2.setWealthLevel(item.getLevel());
        }

        //设置头像
        ImageLoader.getInstance().displayImage(ApiUrls.getWebBaseUrl() + item.getPicPath(), userIcon, avatarOptions);
    }
}
