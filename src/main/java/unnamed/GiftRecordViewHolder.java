/*
 * Binds one sent-gift record row. The row shows the creation time, the gift image, a description
 * line and the anchor's avatar. Both images load from the web base URL plus a relative path, each
 * with its own placeholder. No click listener or position tag is set on the row.
 */
package unnamed;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrotra.show.R;
import com.valrotra.show.model.SendGiftRecord;
import com.valrotra.showuilib.ui.custom.RoundImageView;

public class GiftRecordViewHolder extends RecyclerView.ViewHolder {
    public TextView descText;
    public ImageView giftIcon;
    public RoundImageView anchorHeadIcon;
    public TextView createTimeText;
    /**
     * For gift images, the gift placeholder is shown while loading, for an empty URI and on
     * failure.
     */
    private static DisplayImageOptions giftOptions = new DisplayImageOptions.Builder().
            cacheInMemory(true).cacheOnDisk(true).
            showImageForEmptyUri(R.drawable.gift_place_holder).
            showImageOnFail(R.drawable.gift_place_holder).
            showImageOnLoading(R.drawable.gift_place_holder).
            bitmapConfig(Bitmap.Config.RGB_565).build();
    /**
     * The anchor avatar falls back to the default head icon in the same three cases.
     */
    private static DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder().
            cacheInMemory(true).cacheOnDisk(true).showImageForEmptyUri(R.drawable.anchor_defult_head_icon).showImageOnFail(R.drawable.anchor_defult_head_icon).
            showImageOnLoading(R.drawable.anchor_defult_head_icon).bitmapConfig(Bitmap.Config.RGB_565).build();
    
    public GiftRecordViewHolder(View itemView) {
        super(itemView);
        
        descText = (TextView) itemView.findViewById(R.id.tv_record_desc);
        createTimeText = (TextView) itemView.findViewById(R.id.tv_record_create_time);
        giftIcon = (ImageView) itemView.findViewById(R.id.iv_gift_icon);
        // The cast requires the layout to hold a RoundImageView under this id.
        anchorHeadIcon = (RoundImageView) itemView.findViewById(R.id.rv_anchor_head_icon);
    }

    public void bind(SendGiftRecord item, int pos) {
        this.createTimeText.setText(item.getCreateTime());
        //礼物图标
        ImageLoader.getInstance().displayImage(ApiUrls.getWebBaseUrl() + item.getGiftUrl(), this.giftIcon, giftOptions);
        //底部描述
        String desc = new StringBuilder().append(ResourceUtils.getString(R.string.record_desc_prefix)).append("  ").append(item.getNickName()).
                append("  ").append(item.getGiftNumber()).append(item.getGiftUnit()).append(item.getGiftName()).toString();
        // The text is the prefix, two spaces, the nickname, two spaces, and then the count, unit
        // and gift name run together: a count of 3 gives "3" directly followed by the unit and the
        // name.
        this.descText.setText(desc);
        //主播图标
        ImageLoader.getInstance().displayImage(ApiUrls.getWebBaseUrl() + item.getAvatar(), this.anchorHeadIcon, avatarOptions);
    }
}
