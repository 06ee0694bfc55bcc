/*
 * Data holder for one message: its content and creation time, both kept as Strings with plain
 * getters and setters.
 */
package com.valrotra.show.model;

public class Message {

    private String content;
    private String createTime;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
