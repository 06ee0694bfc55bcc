package com.valrotra.lib.model;

/**
 * One VR glasses entry; filePath is relative to the web base url.
 */
public class GlassesParams {

    private String name;
    /**
     * This is only a path. Join it to the web base url before loading, because on its own it is
     * not a full address.
     */
    private String filePath;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
