/*
 * Fills a daily contribution ranking row with the medal, the position number, the nickname, a
 * contribution line, a wealth level and an avatar loaded from the web base URL.
 */
package unnamed;

import android.view.View;

import com.baidu.android.common.logging.Log;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrotra.show.R;
import com.valrotra.show.model.ContributionDaily;

public class DailyRankViewHolder extends BaseRankViewHolder<ContributionDaily> {

    public DailyRankViewHolder(View itemView, View.OnClickListener listener) {
        super(itemView, listener);
    }

    @Override
    public void bindData(ContributionDaily item, int position) {
        // The base bind runs first, so the medal, the cover and the position tag are set before
        // the text.
        super.bindData(item, position);
        Log.e("DailyRankViewHolder", "=========>postion1111111:" + position);
        if (rankText != null) {
            // The position is zero-based, so position 0 shows "No.1".
            rankText.setText("No." + (position + 1));
            Log.e("DailyRankViewHolder", "=========>postion2222222:" + position);
        }
        Log.e("DailyRankViewHolder", "======>bindData:" + item.getNickName());
        nickname.setText(item.getNickName());
        // The line reads as prefix text, then the contribution value, then the unit name, with no
        // separators added.
        String desc = ResourceUtils.getString(R.string.rank_list_contribution_prefix) + item.getContribute() + ResourceUtils.getString(R.string.rank_list_contribution_name);
        contributionDesc.setText(desc);
        wealthLevelText.setWealthLevel(item.getLevel());
        //设置头像
        ImageLoader.getInstance().displayImage(ApiUrls.getWebBaseUrl() + item.getPic(), userIcon, avatarOptions);
    }
}
