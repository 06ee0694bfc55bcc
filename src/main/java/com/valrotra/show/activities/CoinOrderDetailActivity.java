/*
 * Shows the details of one recharge order. The order comes from the saved state when there is one,
 * else from BaseActivity's extra store under "coin_order", and is written back in
 * onSaveInstanceState. initViews finds the views, wires the back button and fills them only when
 * an order was found.
 */
package com.valrotra.show.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valrotra.lib.activities.BaseActivity;
import com.valrotra.show.R;
import com.valrotra.show.model.CoinOrderHistory;
import com.valrotra.showuilib.ui.custom.ImageText;

import unnamed.EditTextListeners;
import unnamed.ResourceUtils;

public class CoinOrderDetailActivity extends HandleActivity {
    private ImageText backButton;
    private TextView moneyText;
    private TextView payStateText;
    private TextView payChannelText;
    private TextView coinAmountText;
    private TextView orderIdText;
    private TextView createTimeText;
    /**
     * May be null, in which case the text views keep their layout content.
     */
    private CoinOrderHistory order;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coinorder_detail);
        // The extra is removed as it is read, so a recreated activity reads the order back from its
        // saved state.
        order = savedInstanceState != null ? (CoinOrderHistory) savedInstanceState.getSerializable("coin_order") : BaseActivity.getAndRemoveExtra("coin_order");
        initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("coin_order", order);
    }

    private void initViews(){
        backButton = (ImageText) findViewById(R.id.cl_coinorder_detail_back);
        backButton.setOnImageClickListener(new EditTextListeners.ImageClickListener() {
            @Override
            public void onImageClick(View v) {
                toFromActivity();
            }
        });
        moneyText = (TextView) findViewById(R.id.tv_money);
        payStateText = (TextView) findViewById(R.id.tv_pay_state);
        payChannelText = (TextView) findViewById(R.id.tv_pay_channel);
        coinAmountText = (TextView) findViewById(R.id.tv_coin_amount);
        orderIdText = (TextView) findViewById(R.id.tv_order_id);
        createTimeText = (TextView) findViewById(R.id.tv_order_create_time);
        if (order != null){
            bindOrderData();
        }
    }

    private void bindOrderData(){
        // The amount is divided by 100.0 and prefixed with a minus, e.g. 650 shows "-6.5" and 600
        // shows "-6.0".
        moneyText.setText("-"+(order.getAmount()/100.0d));
        // status 2 = success, 3 = Apple sandbox success
        if (order.getStatus() == 2 || order.getStatus() == 3) {
            payStateText.setTextColor(Color.parseColor("#ACB9C6"));
            payStateText.setText(order.getStatus() == 2 ? R.string.pay_state_success: R.string.pay_state_apple_sanbox_success);
        } else {
            payStateText.setTextColor(Color.parseColor("#4C5256"));
            payStateText.setText(R.string.pay_state_fail);
        }
        payChannelText.setText(getPayChannelLabel(order.getChannel()));
        // The coin count is turned into a string and filled into the my_coinorder_coin_amount
        // format.
        String format = ResourceUtils.getFormattedString(R.string.my_coinorder_coin_amount, order.getCoinNumber() + "");
        coinAmountText.setText(format);
        orderIdText.setText(order.getOrderId());
        createTimeText.setText(order.getCreateTime());
    }
    /**
     * Matches case-insensitively, so "wx" and "WX" give the same label; null or any other value
     * gets the unknown label.
     */
    private int getPayChannelLabel(String channel){
        if ("WX".equalsIgnoreCase(channel)) {
            return R.string.coinorder_detail_paychannel_wx;
        } else if ("IAP".equalsIgnoreCase(channel)) {
            return R.string.coinorder_detail_paychannel_apple;
        } else if ("ALI".equalsIgnoreCase(channel)){
            return R.string.coinorder_detail_paychannel_ali;
        }
        return R.string.coinorder_detail_paychannel_unknown;

    }
}
