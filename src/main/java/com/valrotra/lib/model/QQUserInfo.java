/*
 * QQ profile bean: avatar URLs at several sizes, gender, VIP flags and levels, nickname and
 * openid, each with a plain accessor pair. toString serializes the whole object with fastjson. Its
 * output is therefore a JSON document, not a debug dump, and adding a getter adds a key to it.
 */
package com.valrotra.lib.model;

import com.alibaba.fastjson.JSON;

/**
 * QQ user profile, sent to the server as JSON.
 */
public class QQUserInfo {

    private String figureurl;
    private String figureurl1;
    private String figureurl2;
    /**
     * These accessor names are camel case, so fastjson writes the keys figureurlQq1 and
     * figureurlQq2 unless its naming is configured otherwise.
     */
    private String figureurlQq1;
    private String figureurlQq2;
    private String gender;
    /**
     * These flags and levels are ints rather than booleans; an unset one serializes as 0.
     */
    private int isYellowYearVip;
    private int level;
    private String nickname;
    private String openid;
    private int vip;
    private int yellowVipLevel;

    public String getFigureurl() {
        return figureurl;
    }

    public void setFigureurl(String figureurl) {
        this.figureurl = figureurl;
    }

    public String getFigureurl1() {
        return figureurl1;
    }

    public void setFigureurl1(String figureurl1) {
        this.figureurl1 = figureurl1;
    }

    public String getFigureurl2() {
        return figureurl2;
    }

    public void setFigureurl2(String figureurl2) {
        this.figureurl2 = figureurl2;
    }

    public String getFigureurlQq1() {
        return figureurlQq1;
    }

    public void setFigureurlQq1(String figureurlQq1) {
        this.figureurlQq1 = figureurlQq1;
    }

    public String getFigureurlQq2() {
        return figureurlQq2;
    }

    public void setFigureurlQq2(String figureurlQq2) {
        this.figureurlQq2 = figureurlQq2;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getIsYellowYearVip() {
        return isYellowYearVip;
    }

    public void setIsYellowYearVip(int isYellowYearVip) {
        this.isYellowYearVip = isYellowYearVip;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public int getYellowVipLevel() {
        return yellowVipLevel;
    }

    public void setYellowVipLevel(int yellowVipLevel) {
        this.yellowVipLevel = yellowVipLevel;
    }

    /**
     * fastjson builds the string from the getters. Under its default settings, string fields that
     * are still null are left out of the output.
     */
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
