/*
 * Lets the user buy coins and shows their balance and account. onCreate loads the active user, and
 * initViews wires the views and requests the preset coin amounts. The amounts fill the shared
 * coins list, and a fixed list is used if the request fails. refreshCoinGrid sorts the amounts,
 * appends a custom "other" entry, inflates one view per coin into coinViews and hands both to
 * CoinAdapter. Tapping pay sends a PayOrderRequest through ShowPlatform.pay and acts on the
 * returned result code. onStart re-queries the balance each time the screen starts.
 */
package com.valrotra.show.activities;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.baidu.android.common.logging.Log;
import com.valrotra.lib.activities.BaseActivity;
import com.valrotra.lib.model.PayOrderRequest;
import com.valrotra.lib.model.Result;
import com.valrotra.lib.model.User;
import com.valrotra.lib.modules.IResponse;
import com.valrotra.lib.modules.MyController;
import com.valrotra.lib.modules.Platform;
import com.valrotra.lib.modules.VrHelper;
import com.valrotra.lib.pay.IPaymentManager;
import com.valrotra.lib.utils.Utility;
import com.valrotra.show.R;
import com.valrotra.show.fragment.MyFragment;
import com.valrotra.show.model.Coin;
import com.valrotra.show.model.Finance;
import com.valrotra.show.model.TDConstants;
import com.valrotra.show.modules.DataManager;
import com.valrotra.showuilib.ui.custom.ImageText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BalanceEnquiryRequest;
import unnamed.CoinAdapter;
import unnamed.AvailableRechargeRequest;
import unnamed.EditTextListeners;
import unnamed.InputValidator;
import unnamed.SimpleLog;
import unnamed.ResourceUtils;
import unnamed.ShowPlatform;
import unnamed.TaggedText;

/**
 * 支付页面
 */
public class MyXhCoinActivity extends HandleActivity {

    private EditText payAccountEdit;
    private TextView balanceView;
    /**
     * Shows the price of the selected entry: the coin count divided by 100, or "0" for the custom
     * entry until a number is typed.
     */
    private TextView payCountView;
    private TextView historyView;
    private ImageText backView;

    /**
     * Built over the same coins list and coinViews map that refreshCoinGrid rebuilds, so changes
     * to either show up in the grid.
     */
    private CoinAdapter adapter;

    private GridView gridView;

    /**
     * Taken once in onCreate and may be null; the account and balance fields are filled only when
     * it is not.
     */
    private User user;
    /**
     * After refreshCoinGrid, the list holds the sorted preset amounts followed by one custom
     * entry, whose count is overwritten by textWatcher.
     */
    private List<Coin> coins = new ArrayList<>();
    /**
     * Maps grid position to the view inflated for that coin; keys run from 0 to coins.size() - 1.
     */
    private Map<Integer, View> coinViews = new HashMap<>();

    /**
     * Attached only to the EditText in the last grid view, which is the custom "other" entry.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            SimpleLog.info("tag", "s--->" + s);
            // 先判断是否有输入
            if (TextUtils.isEmpty(s.toString())) {
                payCountView.setText("0");
            } else {
                SimpleLog.info("ta", "adapter.isEditTextHasFocus()-->" + adapter.hasFocus());

                // Only while the adapter reports focus is the typed number copied into the custom
                // coin; otherwise a text change leaves both the coin and the price label as they
                // are.
                if (adapter != null && adapter.hasFocus()) {
                    Long typedCount = Long.parseLong(s.toString());
                    Coin last = coins.get(coins.size() - 1);
                    last.setCount(typedCount);
                    // Uses floating-point division, so typing 150 stores a count of 150 and shows
                    // cancelScience(1.5).
                    String showSelectPayTextNumber = Utility.cancelScience(typedCount / 100.0);
                    payCountView.setText(showSelectPayTextNumber);
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_xh_coin);
        user = MyController.baiscData.getActiveUser();

        gridView = (GridView) findViewById(R.id.gv);
        backView = (ImageText) findViewById(R.id.cl_mycoin_back);
        // Navigates back only when the image part of the title view is tapped.
        backView.setOnImageClickListener(new EditTextListeners.ImageClickListener() {

            @Override
            public void onImageClick(View v) {
                if (v.getId() == R.id.iv_it_image) {
                    toFromActivity();
                }
            }
        });

        initViews();
    }

    private void initViews() {
        payCountView = (TextView) findViewById(R.id.tv_pay_count);
        payAccountEdit = (EditText) findViewById(R.id.et_pay_account);
        balanceView = (TextView) findViewById(R.id.tv_coin_balance);
        historyView = (TextView) findViewById(R.id.coinorder_history);
        historyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics event id fills the "2D_$0_$1" template with the page title and the
                // history label.
                VrHelper.onEvent(ResourceUtils.replaceArgs("2D_$0_$1", ResourceUtils.getString(R.string.buy_xiaohua_title),
                        ResourceUtils.getString(R.string.my_coinorder_history)));
                BaseActivity.postStartActivity(CoinOrderHistoryActivity.class);
            }
        });

        adapter = new CoinAdapter(this, coins, coinViews);
        adapter.setOnCoinSelectedListener(new CoinAdapter.OnCoinSelectedListener() {

            @Override
            public void onCoinSelected(View view, int position) {
                // The last position is the custom entry, so its price starts at 0. Other entries
                // use long division, for example 3000 shows 30.
                if (position == coins.size() - 1) {
                    payCountView.setText("0");
                } else {
                    payCountView.setText(Utility.cancelScience(coins.get(position).getCount() / 100));
                }
            }
        });

        if (user != null) {
            payAccountEdit.setText(InputValidator.maskMiddle(user.getUserName()));
            balanceView.setText(String.valueOf(user.getRemainCoins()));
        }

        // Pay flow: validate the selected coin, build the order, then branch on the code of the
        // TaggedText returned by ShowPlatform.pay.
        View payView = findViewById(R.id.tv_pay);
        payView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // 点击支付按钮
                VrHelper.onEvent(ResourceUtils.replaceArgs("2D_$0_$1", TDConstants.MY,
                        ResourceUtils.getString(R.string.coin_pay)));

                if (adapter != null) {
                    final Coin coin = adapter.getSelectedCoin();
                    if (coin != null) {
                        // The minimum is 1 coin when the platform setting allows single-coin
                        // purchases and 100 otherwise, so a custom entry of 50 is rejected with a
                        // toast in the second case.
                        int minCoinCount = Platform.getInstance().getShowSetting().allowsSingleCoinPurchase() ? 1 : 100;
                        if (coin.getCount() < minCoinCount) {
                            MyController.uiHelper.showToast(
                                    getResources().getString(R.string.xh_coin_count_limit) + getResources().getString(R.string.xh_coin));
                        } else {
                            final PayOrderRequest payOrderRequest = new PayOrderRequest();
                            // Amount and coin number both come from the same count, narrowed from
                            // long to int.
                            payOrderRequest.setAmount((int) coin.getCount());
                            payOrderRequest.setCoinNumber((int) coin.getCount());
                            payOrderRequest.setTitle(getResources().getString(R.string.buy_xiaohua_coin));
                            // 支付渠道：支付宝
                            payOrderRequest.setPayType(IPaymentManager.PaymentTypeDef.ALI);

                            ShowPlatform.pay(Platform.getInstance().getTopActivity(), payOrderRequest, new IResponse() {
                                @Override
                                public void onResponse(int resultCode, Object object) {
                                    // The response object is cast to TaggedText, whose code
                                    // selects one of the branches below.
                                    handlePayResult(resultCode, (TaggedText) object);
                                }

                                public void handlePayResult(int resultCode, TaggedText taggedText) {

                                    // 3：订单已创建，转到购买页面
                                    if (taggedText.getCode() == 3) {
                                        // The sign comes from the detail field and the order id
                                        // from the label; the completed request is passed as an
                                        // extra to BuyCoinActivity.
                                        payOrderRequest.setSign(taggedText.getDetail());
                                        payOrderRequest.setOrderId(taggedText.getLabel());
                                        SimpleLog.info("tag", "resultCode--->" + resultCode);
                                        SimpleLog.info("tag", "getOrderId--->" + taggedText.getLabel());
                                        SimpleLog.info("tag", "getResult--->" + taggedText.getCode());
                                        SimpleLog.info("tag", "getSign--->" + taggedText.getDetail());
                                        BaseActivity.putExtra("PAY_ORDER_REQUEST", payOrderRequest);
                                        BaseActivity.putExtra("userName", InputValidator.maskMiddle(user.getUserName()));
                                        BaseActivity.postStartActivity(BuyCoinActivity.class);

                                    } else if (taggedText.getCode() == 2 ||
                                                    taggedText.getCode() == 4) {
                                        // Codes 2 and 4 show the server text and pass it to
                                        // handleNotLoggedIn when it is non-empty, and show the
                                        // generic pay_failed string otherwise.
                                        if (taggedText.getText() != null && !taggedText.getText().equals("")) {
                                            MyController.uiHelper.showToast(taggedText.getText());
                                            InputValidator.handleNotLoggedIn(taggedText.getText());

                                        } else {
                                            MyController.uiHelper.showToast(R.string.pay_failed);
                                        }

                                    } else if (taggedText.getCode() == 0) {
                                        SimpleLog.info("tag", "ResultCode.PAY_SUCCESS");
                                        MyController.uiHelper.showToast(R.string.pay_success);

                                        // Tells MyFragment to reload, then closes whichever
                                        // activity is on top, and only when it is a
                                        // HandleActivity.
                                        MyFragment.refreshNeeded = true;
                                        // 关闭当前页面
                                        Activity topActivity = Platform.getInstance().getTopActivity();
                                        if (topActivity instanceof HandleActivity) {
                                            ((HandleActivity) topActivity).toFromActivity();
                                        }

                                    } else if (taggedText.getCode() == 1) {
                                        // A result code of 1 means the user cancelled; it is only
                                        // logged.
                                        Log.e("MyXhCoinActivity", "====pay cancle ");
                                    }

                                }
                            });
                        }

                    }

                }

            }
        });

        // Fetches the preset amounts. Each entry of the "data" array is read as a float and
        // truncated to a long, so 600.0 becomes a count of 600.
        new AvailableRechargeRequest() {
            @Override
            protected void onSuccess(Result result) {
                SimpleLog.info("tag", "onSuccess--->" + result.getJsonData().toJSONString());
                JSONArray jsonArray = result.getJsonData().getJSONArray("data");
                coins.clear();
                for (int i = 0; i < jsonArray.size(); i++) {
                    float count = jsonArray.getFloat(i);

                    Coin coin = new Coin();
                    coin.setCount((long) count);
                    coin.setName(getResources().getString(R.string.xh_coin));
                    coins.add(coin);
                }
                refreshCoinGrid();
            }

            @Override
            protected void onFailed(int errorCode, String errorMsg) {
                try {
                    // If the request fails, the same steps run over a fixed list of six amounts so
                    // the grid still has presets.
                    List<Float> largess = JSONArray.parseArray("[600.0,3000.0,9800.0,29800.0,69800.0,199800.0]", Float.class);
                    coins.clear();
                    for (int i = 0; i < largess.size(); i++) {
                        float count = largess.get(i);
                        Coin coin = new Coin();
                        coin.setCount((long) count);
                        coin.setName(getResources().getString(R.string.xh_coin));
                        coins.add(coin);
                    }

                    refreshCoinGrid();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.connect();
    }

    /**
     * Runs on the main thread through post2MainThread because it touches views and is called from
     * request callbacks.
     */
    private void refreshCoinGrid() {
        MyController.uiHelper.post2MainThread(new Runnable() {

            @Override
            public void run() {
                // A Coin instance serves as the comparator that orders the presets.
                Collections.sort(coins, new Coin());
                // The custom entry is appended only when at least one preset exists. Its
                // placeholder count of 1 is replaced once the user types.
                if (coins.size() > 0) {
                    Coin otherCoin = new Coin();
                    otherCoin.setCount(1L);
                    otherCoin.setName(getResources().getString(R.string.xh_coin_other));
                    coins.add(coins.size(), otherCoin);
                }
                // Views from an earlier refresh are dropped so positions line up with the rebuilt
                // list.
                coinViews.clear();
                View lastView;
                for (int i = 0; i < coins.size(); i++) {
                    lastView = View.inflate(MyXhCoinActivity.this, R.layout.cl_xh_coin, null);
                    coinViews.put(i, lastView);
                    // Only the last view, the custom entry, gets the watcher, which matches
                    // textWatcher always writing into the last coin.
                    if ((coins.size() - 1) == i) {
                        EditText countEdit = (EditText) lastView.findViewById(R.id.et_count);
                        countEdit.addTextChangedListener(textWatcher);
                    }
                }
                gridView.setAdapter(adapter);
                // Selects the first, smallest preset after sorting, and the label below shows its
                // price with long division, for example 600 shows 6.
                adapter.setSelectedPosition(0);
                //修改最新价格
                String showSelectPayTextNumber = Utility.cancelScience(coins.get(0).getCount() / 100);
                payCountView.setText(showSelectPayTextNumber);
            }
        });
    }

    /**
     * Refreshes the balance each time the screen starts, including when returning from the
     * purchase screens.
     */
    @Override
    protected void onStart() {
        super.onStart();

        //发送余额查询请求
        new BalanceEnquiryRequest() {
            @Override
            protected void onSuccess(Result result) {
                // The balance is parsed from the "data" object and cached in DataManager only when
                // parsing gives a non-null Finance.
                Finance finance = JSON.toJavaObject(result.getJsonData().getJSONObject("data"), Finance.class);
                if (finance != null) {
                    DataManager.getInstance().setFinance(finance);
                }

                MyController.uiHelper.post2MainThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Reads back from DataManager, so if parsing failed an earlier cached
                            // balance is shown.
                            Finance financeInfo = DataManager.getInstance().getFinance();
                            if (financeInfo != null) {
                                balanceView.setText(financeInfo.getCoins() + "");
                                User activeUser = MyController.baiscData.getActiveUser();
                                if (activeUser != null) {
                                    SimpleLog.info("tag", "coins:" + coins);
                                    // Keeps the in-memory user's coin count in line with the
                                    // displayed balance.
                                    activeUser.setRemainCoins(financeInfo.getCoins());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            protected void onFailed(int errorCode, String errorMsg) {
                // On failure, the server message is shown and passed to handleNotLoggedIn.
                MyController.uiHelper.showToast(errorMsg);
                InputValidator.handleNotLoggedIn(errorMsg);
            }
        }.connect();
    }
}
