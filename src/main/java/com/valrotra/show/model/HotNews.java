/*
 * Data holder for one banner entry: id, title, type, picture and details, with getters and setters
 * only; how details is read depends on type.
 */
package com.valrotra.show.model;

/**
 * A banner entry. type "1": details is a url, "2": an activity class name, "3": a LiveAnchor JSON.
 */
public class HotNews {

    private long id;
    private String title;
    /**
     * type is a String, so it must be compared as text, e.g. "1".equals(type), not as a number.
     */
    private String type;
    private String picPath;
    private String details;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }
}
