/*
 * Mutable order bean. The caller fills in amount, coin count, title and pay type before ordering;
 * orderId and sign stay null until they are filled in afterwards. No setter checks its input.
 */
package com.valrotra.lib.model;

import com.valrotra.lib.pay.IPaymentManager;

/**
 * A coin purchase order. The amount is in fen; orderId and sign are set once the server has created the order.
 */
public class PayOrderRequest {

    /**
     * Whole fen, so 100 stands for one yuan; an int, so a fraction of a fen cannot be held.
     */
    private int amount;
    private int coinNumber;
    private String title;
    /**
     * ALI or WX from IPaymentManager.PaymentTypeDef; null until set.
     */
    private IPaymentManager.PaymentTypeDef payType;
    private String orderId;
    private String sign;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getCoinNumber() {
        return coinNumber;
    }

    public void setCoinNumber(int coinNumber) {
        this.coinNumber = coinNumber;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public IPaymentManager.PaymentTypeDef getPayType() {
        return payType;
    }

    public void setPayType(IPaymentManager.PaymentTypeDef payType) {
        this.payType = payType;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
