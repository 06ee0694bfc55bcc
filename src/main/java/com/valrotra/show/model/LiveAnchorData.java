/*
 * Wraps a list of LiveAnchor entries under one property, data, which stays null until set.
 */
package com.valrotra.show.model;

import java.util.List;

public class LiveAnchorData {

    private List<LiveAnchor> data;

    public List<LiveAnchor> getData() {
        return data;
    }

    public void setData(List<LiveAnchor> data) {
        this.data = data;
    }
}
