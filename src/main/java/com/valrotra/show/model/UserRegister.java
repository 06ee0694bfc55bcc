/*
 * Data holder for a registered user: the id as a long, the nick name and the fortune level, with
 * getters and setters only and no validation.
 */
package com.valrotra.show.model;

public class UserRegister {

    private long userId;
    private String nickName;
    private int fortuneLevel;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getFortuneLevel() {
        return fortuneLevel;
    }

    public void setFortuneLevel(int fortuneLevel) {
        this.fortuneLevel = fortuneLevel;
    }
}
