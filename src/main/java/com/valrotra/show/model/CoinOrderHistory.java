/*
 * Serializable bean for one coin order: private fields with matching getters and setters and no
 * logic between them. Because every field is an int or a String, a whole record can be passed as
 * an Intent or Bundle extra.
 */
package com.valrotra.show.model;

import java.io.Serializable;

/**
 * One coin order. The amount is in fen; status 2 is success, 3 Apple sandbox success.
 */
public class CoinOrderHistory implements Serializable {

    /**
     * A whole number within int range; an unset record reads 0.
     */
    private int amount;
    private String date;
    private String week;
    private int coinNumber;
    private String channel;
    /**
     * A bare int code with no named constants here; an unset status reads 0, which is not one of
     * the codes in the class comment.
     */
    private int status;
    private String orderId;
    private String createTime;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public int getCoinNumber() {
        return coinNumber;
    }

    public void setCoinNumber(int coinNumber) {
        this.coinNumber = coinNumber;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
