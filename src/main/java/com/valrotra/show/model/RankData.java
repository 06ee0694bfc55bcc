package com.valrotra.show.model;

import java.util.List;

/**
 * Wrapper for a rank list under the "data" key; the list is null when that key is absent.
 */
public class RankData {

    private List<Rank> data;

    /**
     * Callers must null-check the result before iterating over it.
     */
    public List<Rank> getData() {
        return data;
    }

    public void setData(List<Rank> data) {
        this.data = data;
    }
}
