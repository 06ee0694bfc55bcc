/*
 * Groups the gift update entries with three version numbers; the list and the versions are plain
 * properties with getters and setters.
 */
package com.valrotra.show.model;

import java.util.List;

public class GiftUpdateData {

    /**
     * These three version numbers sit beside the per-gift versions inside each GiftUpdate and are
     * stored independently of them.
     */
    private int totalVersion;
    private int presentAtlasVersion;
    private int version;
    /**
     * The list stays null when unset, and the getter returns the stored list itself, not a copy.
     */
    private List<GiftUpdate> list;

    public int getTotalVersion() {
        return totalVersion;
    }

    public void setTotalVersion(int totalVersion) {
        this.totalVersion = totalVersion;
    }

    public int getPresentAtlasVersion() {
        return presentAtlasVersion;
    }

    public void setPresentAtlasVersion(int presentAtlasVersion) {
        this.presentAtlasVersion = presentAtlasVersion;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public List<GiftUpdate> getList() {
        return list;
    }

    public void setList(List<GiftUpdate> list) {
        this.list = list;
    }
}
