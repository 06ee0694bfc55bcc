/*
 * Fills a weekly contribution ranking row with the medal, the position number, the nickname, a
 * contribution line, a wealth level and an avatar loaded from the web base URL.
 */
package unnamed;

import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrotra.show.R;
import com.valrotra.show.model.ContributionWeekly;

public class WeeklyRankViewHolder extends BaseRankViewHolder<ContributionWeekly> {
    public WeeklyRankViewHolder(View itemView, View.OnClickListener listener) {
        super(itemView, listener);
    }

    @Override
    public void bindData(ContributionWeekly item, int position) {
        // Runs the base bind first for the medal, the cover and the position tag.
        super.bindData(item, position);
        if (rankText != null) {
            rankText.setText("No." + (position + 1));
        }
        nickname.setText(item.getNickName());
        // The line is the prefix, the weekly contribution value and the unit name, with no
        // separators added.
        String desc = ResourceUtils.getString(R.string.rank_list_contribution_prefix) + item.getContribution() + ResourceUtils.getString(R.string.rank_list_contribution_name);
        contributionDesc.setText(desc);
        // The weekly model's treasure level feeds the same wealth level view used by the daily
        // rows.
        wealthLevelText.setWealthLevel(item.getTreasureLevel());
        //设置头像
        ImageLoader.getInstance().displayImage(ApiUrls.getWebBaseUrl() + item.getPicPath(), userIcon, avatarOptions);
    }
}
