/*
 * Data holder for one entry in a rank list: nick name, level and picture path, with getters and
 * setters only; unset fields read as null or 0.
 */
package com.valrotra.show.model;

public class Rank {

    private String nickName;
    private int level;
    private String picPath;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }
}
