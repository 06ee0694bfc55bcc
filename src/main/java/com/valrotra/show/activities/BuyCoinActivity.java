/*
 * Shows a coin purchase order passed in by the caller and submits it for payment with the chosen
 * method. onCreate takes the PayOrderRequest extra and builds the views and dialogs. populateOrder
 * then fills in the user name, coin count and price. Tapping the Alipay or WeChat rows keeps the
 * two check boxes exclusive. The pay button sets the payment type on the order, hands it to
 * ShowPlatform.submitPayment and logs an event. onStart shows a reminder while the bindPhone flag
 * is unset.
 */
package com.valrotra.show.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrotra.lib.model.PayOrderRequest;
import com.valrotra.lib.model.User;
import com.valrotra.lib.modules.MyController;
import com.valrotra.lib.modules.VrHelper;
import com.valrotra.lib.pay.IPaymentManager;
import com.valrotra.lib.utils.Utility;
import com.valrotra.show.R;
import com.valrotra.show.model.TDConstants;
import com.valrotra.showuilib.ui.custom.ImageText;

import unnamed.EditTextListeners;
import unnamed.ResourceUtils;
import unnamed.SdkConfigStore;
import unnamed.ShowPlatform;
import unnamed.WeChatAuthHelper;

public class BuyCoinActivity extends HandleActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    private ImageText backButton;
    private TextView accountText;
    private TextView orderText;
    private TextView countText;
    private CheckBox weixinCheckBox;
    private CheckBox alipayCheckBox;
    private Dialog tradePromptDialog;
    private Dialog paySuccessDialog;
    private Dialog payFailedDialog;
    private User currentUser;
    /**
     * Order amount from the request, divided by 100 for display.
     */
    private int amountFen;

    /**
     * The same object later receives the pay type and is submitted.
     */
    private PayOrderRequest payOrderRequest = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // May be null; populateOrder then shows zero coins and a zero amount.
        payOrderRequest = getAndRemoveExtra("PAY_ORDER_REQUEST");

        setContentView(R.layout.activity_buy_coin);
        backButton = (ImageText) findViewById(R.id.cl_buycoin_back);
        accountText = (TextView) findViewById(R.id.tv_buy_account);
        orderText = (TextView) findViewById(R.id.tv_buy_order);
        countText = (TextView) findViewById(R.id.tv_buy_count);
        weixinCheckBox = (CheckBox) findViewById(R.id.cb_weixin);
        weixinCheckBox.setOnCheckedChangeListener(this);
        alipayCheckBox = (CheckBox) findViewById(R.id.cb_alipay);
        tradePromptDialog = new Dialog(this);
        tradePromptDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        tradePromptDialog.setContentView(R.layout.dialog_trade_prompt);
        paySuccessDialog = new Dialog(this);
        paySuccessDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        paySuccessDialog.setContentView(R.layout.dialog_pay_success);
        payFailedDialog = new Dialog(this);
        payFailedDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        payFailedDialog.setContentView(R.layout.dialog_pay_failed);

        RelativeLayout alipayLayout = (RelativeLayout) findViewById(R.id.rl_alipay);
        RelativeLayout weixinLayout = (RelativeLayout) findViewById(R.id.rl_weixin);

        alipayLayout.setOnClickListener(this);
        weixinLayout.setOnClickListener(this);

        populateOrder();
    }

    private void populateOrder() {
        currentUser = MyController.baiscData.getActiveUser();
        backButton.setOnImageClickListener(new EditTextListeners.ImageClickListener() {

            @Override
            public void onImageClick(View v) {
                toFromActivity();
            }
        });
        findViewById(R.id.tv_pay).setOnClickListener(this);
        int coinNumber = 0;

        if (null != payOrderRequest) {
            coinNumber = payOrderRequest.getCoinNumber();
            amountFen = payOrderRequest.getAmount();
        }
        String userName = getAndRemoveExtra("userName");
        accountText.setText(userName);
        orderText.setText(ResourceUtils.getFormattedString(R.string.buy_prompt_pay_coin, "" + coinNumber));
        // Example: 1990 becomes 19.9 before Utility.cancelScience formats it for the price text.
        String moneyCount = Utility.cancelScience((amountFen / 100.0));
        countText.setText(ResourceUtils.getFormattedString(R.string.buy_prompt_pay_money, moneyCount));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The reminder is only a toast; payment is not blocked while the phone is unbound.
        if (!SdkConfigStore.getBooleanOrDefault(this, "bindPhone", false)) {
            MyController.uiHelper.showToast(getResources().getString(R.string.pay_bind_prompt));
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_pay) {
            // Alipay is the default. WeChat is used only when its box is checked, and payment
            // stops with a toast if WeChat is not installed.
            IPaymentManager.PaymentTypeDef payType = IPaymentManager.PaymentTypeDef.ALI;
            if (weixinCheckBox.isChecked()) {
                payType = IPaymentManager.PaymentTypeDef.WX;

                if (!WeChatAuthHelper.isWeChatInstalled(this)) {
                    MyController.uiHelper.showToast(getResources().getString(R.string.not_install_wx));
                    return;
                }
            }

            payOrderRequest.setPayType(payType);

            ShowPlatform.submitPayment(payOrderRequest);
            VrHelper.onEvent(ResourceUtils.replaceArgs("2D_$0_$1", TDConstants.MY, TDConstants.CONFIRM_PAY));
        } else if (v.getId() == R.id.rl_alipay) {
            // Each row tap sets both boxes, leaving exactly one payment method checked.
            alipayCheckBox.setChecked(true);
            weixinCheckBox.setChecked(false);
        } else if (v.getId() == R.id.rl_weixin) {
            alipayCheckBox.setChecked(false);
            weixinCheckBox.setChecked(true);
        }
    }
}
