package com.valrotra.show.model;

import java.util.Comparator;

/**
 * A recharge option: a number of coins and its label. As a Comparator it sorts by count,
 * smallest first.
 */
public class Coin implements Comparator<Coin> {

    private long count;
    private String name;

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Long.compare avoids the int overflow of subtracting two counts; equal counts compare as 0
     * whatever their names.
     */
    @Override
    public int compare(Coin lhs, Coin rhs) {
        return Long.compare(lhs.getCount(), rhs.getCount());
    }
}
