/*
 * Binds one row of the coin purchase history. The row shows the paid amount, the coins bought, the
 * date and weekday, a payment channel icon and a coloured payment state. Clicks go to the
 * rl_root_view child rather than to itemView itself, and bind tags that same child with the
 * position.
 */
package unnamed;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrotra.show.R;
import com.valrotra.show.model.CoinOrderHistory;

public class CoinOrderViewHolder extends RecyclerView.ViewHolder {
    public static final String COIN_ORDER_TYPE = "coin_order";
    /**
     * Channel codes are matched case-insensitively in getChannelIconRes, so "wx" and "WX" pick the
     * same icon.
     */
    public static final String CHANNEL_IAP = "IAP";
    public static final String CHANNEL_WX = "WX";
    public static final String CHANNEL_ALI = "ALI";
    private View.OnClickListener clickListener;

    private View rootView;
    private TextView weekText;
    private TextView dateText;
    private ImageView channelIcon;
    private TextView moneyText;
    private TextView xhCoinText;
    private TextView payStateText;

    public CoinOrderViewHolder(View itemView, View.OnClickListener _clickListener) {
        super(itemView);
        this.clickListener = _clickListener;
        
        // The listener and the position tag both sit on this inner view, so a listener must read
        // the tag from the view it receives.
        rootView = itemView.findViewById(R.id.rl_root_view);
        weekText = (TextView) itemView.findViewById(R.id.tv_time_week);
        dateText = (TextView) itemView.findViewById(R.id.tv_time_date);
        channelIcon = (ImageView) itemView.findViewById(R.id.iv_pay_channel);
        moneyText = (TextView) itemView.findViewById(R.id.tv_money);
        xhCoinText = (TextView) itemView.findViewById(R.id.tv_xhcoin);
        payStateText = (TextView) itemView.findViewById(R.id.tv_pay_state);
        
        rootView.setOnClickListener(clickListener);
    }

    public void bind(CoinOrderHistory item, int position) {
        // The stored amount is in hundredths. 600 becomes 6.0, and string concatenation prints it
        // as "6.0", so even whole amounts show one decimal place; the text is then prefixed with
        // "-".
        double amount = item.getAmount() / 100.0;
        moneyText.setText("-" + ResourceUtils.getFormattedString(R.string.my_coinorder_amount, "" + amount));
        dateText.setText(item.getDate());
        xhCoinText.setText(ResourceUtils.getFormattedString(R.string.my_coinorder_coin_amount, "" + item.getCoinNumber()));
        weekText.setText(item.getWeek());
        channelIcon.setImageResource(getChannelIconRes(item.getChannel()));
        //支付状态 2支付成功 3苹果沙盒支付成功
        if (item.getStatus() == 2 || item.getStatus() == 3) {   //成功
            payStateText.setTextColor(Color.parseColor("#26A65B"));
            // Status 2 shows the normal success text and status 3 the sandbox success text; both
            // share the green colour.
            payStateText.setText(item.getStatus() == 2 ? R.string.pay_state_success : R.string.pay_state_apple_sanbox_success);
        }else{  //失败
            payStateText.setTextColor(Color.parseColor("#EF4836"));
            payStateText.setText(R.string.pay_state_fail);
        }
        rootView.setTag(position);
    }

    /**
     * A null or unrecognised channel matches none of the codes, because equalsIgnoreCase returns
     * false for null, so it gets the unknown-channel icon.
     */
    private int getChannelIconRes(String channel) {
        int resId = 0;
        //支付通道
        if (CHANNEL_IAP.equalsIgnoreCase(channel)) {         //苹果
            resId = R.drawable.pay_channel_apple;
        } else if (CHANNEL_WX.equalsIgnoreCase(channel)) {    //微信
            resId = R.drawable.pay_channel_wechat;
        } else if (CHANNEL_ALI.equalsIgnoreCase(channel)) {  //支付宝
            resId = R.drawable.pay_channel_zhifubao;
        }else{
            resId = R.drawable.pay_channel_unkown;
        }
        return resId;
    }
}
