package com.valrotra.show.model;

/**
 * The user's coins, petals and wealth level; need is the wealth still needed for the next level.
 */
public class Finance {

    /**
     * coins and petalNumber are longs, so large balances fit without overflow.
     */
    private long coins;
    private long petalNumber;
    private int level;
    /**
     * Remaining amount to the next level, not that level's threshold; an unset field reads as 0.
     */
    private long need;

    public long getCoins() {
        return coins;
    }

    public void setCoins(long coins) {
        this.coins = coins;
    }

    public long getPetalNumber() {
        return petalNumber;
    }

    public void setPetalNumber(long petalNumber) {
        this.petalNumber = petalNumber;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public long getNeed() {
        return need;
    }

    public void setNeed(long need) {
        this.need = need;
    }
}
