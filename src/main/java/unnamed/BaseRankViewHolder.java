/*
 * Row holder base for the ranking lists. The constructor looks up every child view a rank row may
 * have and puts the click listener on the row. bindData gives the first three rows a medal and a
 * head cover, and tags the row with its position so the one shared listener can tell which row was
 * tapped. Subclasses override bindData, call it first and then fill in their own text and images.
 * The level helpers split a level into star, diamond and king tiers using the two static counts.
 */
package unnamed;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.valrotra.show.R;
import com.valrotra.showuilib.ui.custom.WealthLevelTitleView;

public abstract class BaseRankViewHolder<T> extends RecyclerView.ViewHolder {
    protected View rootView;
    protected ImageView userIcon;
    protected TextView nickname;

    protected View rankDesc1Layout;
    protected View rankDesc2Layout;

    protected ImageView descBackground;//主播等级背景
    protected TextView wealthLevelDesc;//主播等级数字
    protected TextView nicknameSecond;
    protected View anchorLevelLayout;
    protected WealthLevelTitleView wealthLevelText2;//财富等级
    protected TextView contributionDesc;
    protected TextView rankText;
    protected WealthLevelTitleView wealthLevelText;
    protected ImageView rankIcon;
    protected ImageView userIconCover;

    /**
     * Avatars show the default head icon while loading, for an empty URI and on failure; RGB_565
     * stores each pixel in two bytes and has no alpha channel.
     */
    public static DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder().
            cacheInMemory(true).cacheOnDisk(true).showImageForEmptyUri(R.drawable.anchor_defult_head_icon).showImageOnFail(R.drawable.anchor_defult_head_icon).
            showImageOnLoading(R.drawable.anchor_defult_head_icon).bitmapConfig(Bitmap.Config.RGB_565).build();
    /**
     * Tier sizes shared by every rank holder: with 5 and 5, levels up to 5 are star, 6 to 10 are
     * diamond and anything above 10 is king. Changing either value changes normalizeRank and
     * getAnchorLevelIcon for all holders.
     */
    public static int startLevelCount = 5;
    public static int diamondLevelCount = 5;


    /**
     * Ids that are absent from the inflated row layout leave their field null, which is why
     * bindData checks rankIcon and userIconCover before using them.
     */
    public BaseRankViewHolder(View itemView, View.OnClickListener listener) {
        super(itemView);
        this.rootView = itemView;
        this.userIcon = (ImageView) itemView.findViewById(R.id.iv_user_icon);
        this.nickname = (TextView) itemView.findViewById(R.id.tv_user_nickname);
        this.rankDesc1Layout = itemView.findViewById(R.id.rl_rank_desc1);
        this.rankDesc2Layout = itemView.findViewById(R.id.rl_rank_desc2);
        this.descBackground = (ImageView) itemView.findViewById(R.id.iv_desc_bg);
        this.nicknameSecond = (TextView) itemView.findViewById(R.id.tv_user_nickname_1);
        this.wealthLevelDesc = (TextView) itemView.findViewById(R.id.tv_wealth_level_desc);
        this.anchorLevelLayout = itemView.findViewById(R.id.rl_anchor_level);
        this.wealthLevelText2 = (WealthLevelTitleView) itemView.findViewById(R.id.cl_wealthlevel_text2);
        this.contributionDesc = (TextView) itemView.findViewById(R.id.tv_contribution_desc);
        this.rankText = (TextView) itemView.findViewById(R.id.tv_rank);
        this.wealthLevelText = (WealthLevelTitleView) itemView.findViewById(R.id.cl_wealthlevel_text);
        this.rankIcon = (ImageView) itemView.findViewById(R.id.iv_rank);
        this.userIconCover = (ImageView) itemView.findViewById(R.id.iv_user_icon_cover);
        // The listener is shared across rows, so it reads the position from the tag that bindData
        // sets on this same view.
        rootView.setOnClickListener(listener);
    }

    /**
     * The top three rows get a medal and head cover; a resource of 0 clears the image, so a
     * recycled view shows none below them.
     */
    public void bindData(T item, int position) {
        if (rankIcon != null) {
            int iconRes = getRankIconRes(position);
            rankIcon.setImageResource(iconRes);
        }
        if(userIconCover != null) {
            int coverRes = getHeadCoverRes(position);
            userIconCover.setImageResource(coverRes);
        }
        // The tag is reset on every bind, so a recycled row reports its current position rather
        // than the one it was first bound at.
        rootView.setTag(position);
    }

    /**
     * Positions 0, 1 and 2 get the first, second and third cover; any other position returns 0.
     */
    public int getHeadCoverRes(int position) {
        int iconRes = 0;
        if(position == 0) {
            iconRes = R.drawable.rank_headcover_1st;
        }else if(position == 1) {
            iconRes = R.drawable.rank_headcover_2nd;
        }else if(position == 2) {
            iconRes = R.drawable.rank_headcover_3rd;
        }
        return iconRes;
    }

    /**
     * Gives the level within its tier. With both counts at 5: 13 is above 10 and becomes 3; 7 is
     * in 6 to 10 and becomes 2; 4 stays 4. Zero and negative levels pass through unchanged.
     */
    public int normalizeRank(int level) {
        if (level > startLevelCount + diamondLevelCount) {
            //王者
            level = level - startLevelCount - diamondLevelCount;
        } else if (level > startLevelCount && level <= startLevelCount + diamondLevelCount) {
            //钻石
            level = level - startLevelCount;
        }
        return level;
    }

    /**
     * Uses the same 0 to 2 scheme as getHeadCoverRes; every other position gets 0, which clears
     * the medal.
     */
    public int getRankIconRes(int postion) {
        int iconRes = 0;
        if (postion == 0) {
            iconRes = R.drawable.icon_rank_1st;
        } else if (postion == 1) {
            iconRes = R.drawable.icon_rank_2nd;
        } else if (postion == 2) {
            iconRes = R.drawable.icon_rank_3rd;
        }
        return iconRes;
    }

    /**
     * Levels of 5 or less (zero and negatives included) get the star icon, 6 to 10 the diamond
     * icon, and higher levels the king icon. It pairs with normalizeRank: level 8 shows the
     * diamond background with the number 3.
     */
    public int getAnchorLevelIcon(int wealthLevel) {
        return wealthLevel <= startLevelCount ? R.drawable.icon_anchor_level_start : (wealthLevel > startLevelCount && wealthLevel <= startLevelCount + diamondLevelCount ? R.drawable.icon_anchor_level_diamond : R.drawable.icon_anchor_level_king);
    }
}
