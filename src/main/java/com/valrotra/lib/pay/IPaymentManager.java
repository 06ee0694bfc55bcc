package com.valrotra.lib.pay;

import android.app.Activity;

import com.valrotra.lib.model.PayOrderRequest;
import com.valrotra.lib.modules.IResponse;

import unnamed.TaggedText;

/**
 * Payment entry points. pay creates the order and reports its progress to the response;
 * submitOrder pays an order once it has an orderId and a pay type.
 */
public interface IPaymentManager {

    /**
     * PayOrderRequest.payType holds one of these. It stays null until one is set.
     */
    enum PaymentTypeDef {
        ALI, WX
    }

    void pay(Activity activity, PayOrderRequest request, IResponse<TaggedText> response);

    /**
     * The request must already carry orderId and payType.
     */
    void submitOrder(PayOrderRequest request);
}
