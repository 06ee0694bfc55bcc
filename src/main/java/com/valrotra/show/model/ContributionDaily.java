/*
 * Data holder for one daily contributor entry: nick name, contribution total, level and picture,
 * each with a getter and setter and nothing else. Fields that are never set read as null or 0.
 */
package com.valrotra.show.model;

public class ContributionDaily {

    private String nickName;
    private long contribute;
    private int level;
    private String pic;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public long getContribute() {
        return contribute;
    }

    public void setContribute(long contribute) {
        this.contribute = contribute;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
