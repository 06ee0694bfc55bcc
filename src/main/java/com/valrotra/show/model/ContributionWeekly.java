/*
 * Data holder for one weekly contributor entry, holding the same kinds of data as the daily one
 * under other names (contribution, treasureLevel, picPath), so neither class can stand in for the
 * other.
 */
package com.valrotra.show.model;

public class ContributionWeekly {

    private String nickName;
    /**
     * A long, so totals past int range still fit.
     */
    private long contribution;
    private int treasureLevel;
    private String picPath;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public long getContribution() {
        return contribution;
    }

    public void setContribution(long contribution) {
        this.contribution = contribution;
    }

    public int getTreasureLevel() {
        return treasureLevel;
    }

    public void setTreasureLevel(int treasureLevel) {
        this.treasureLevel = treasureLevel;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }
}
