package unnamed;

import android.app.Activity;

import cn.beecloud.BeeCloud;

import com.alibaba.fastjson.JSONObject;
import com.valrotra.lib.model.PayOrderRequest;
import com.valrotra.lib.model.Result;
import com.valrotra.lib.modules.IResponse;
import com.valrotra.lib.modules.Platform;

/**
 * Creates the order on the server, then pays it through BeeCloud. The steps are reported as
 * TaggedText events: 3 order created (label orderId, detail sign), 0 paid, 2 failed.
 */
public class DefaultPaymentManager extends AbstractPaymentManager {

    @Override
    public void pay(Activity activity, PayOrderRequest request, IResponse<TaggedText> response) {
        startPayment(activity, request, new PaymentListener(response));
    }

    /**
     * Without an orderId the order is created; with one (and its pay type chosen) it is paid.
     */
    @Override
    public void submitOrder(final PayOrderRequest request) {
        if (request.getOrderId() == null) {
            // The pay type is sent as its toString text.
            new CoinOrderRequest(request.getCoinNumber(), request.getAmount(), request.getTitle(),
                    request.getPayType().toString()) {
                @Override
                protected void onSuccess(Result result) {
                    // If the result has no "data" object, data is null and the next line throws.
                    JSONObject data = result.getJsonData().getJSONObject("data");
                    notifyWarning(data.getString("orderId"), data.getString("sign"));
                }

                @Override
                protected void onFailed(int statusCode, String msg) {
                    notifyFailure(msg);
                }
            }.connect();
        } else {
            // Uses the current top activity, not the activity that was given to pay.
            BeeCloud.pay(Platform.getInstance().getTopActivity(), request.getPayType().toString(), request.getTitle(),
                    request.getAmount(), request.getOrderId(), new BeeCloud.PayCallback() {
                        @Override
                        public void done(boolean paid, String message) {
                            if (paid) {
                                // The success event carries the orderId and BeeCloud's message.
                                notifySuccess(request.getOrderId(), message);
                            } else {
                                notifyFailure(message);
                            }
                        }
                    });
        }
    }
}
