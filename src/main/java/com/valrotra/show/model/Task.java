/*
 * Data holder for one user task: its name, needCount, and the award it gives (id, value, picture),
 * with getters and setters only.
 */
package com.valrotra.show.model;

/**
 * A user task; needCount <= 0 means not done yet.
 */
public class Task {

    private String taskName;
    private int awardValue;
    private String awardPic;
    /**
     * Unset, needCount reads 0.
     */
    private int needCount;
    /**
     * awardId is a String while awardValue is an int, so ids are compared as text, not numbers.
     */
    private String awardId;

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public int getAwardValue() {
        return awardValue;
    }

    public void setAwardValue(int awardValue) {
        this.awardValue = awardValue;
    }

    public String getAwardPic() {
        return awardPic;
    }

    public void setAwardPic(String awardPic) {
        this.awardPic = awardPic;
    }

    public int getNeedCount() {
        return needCount;
    }

    public void setNeedCount(int needCount) {
        this.needCount = needCount;
    }

    public String getAwardId() {
        return awardId;
    }

    public void setAwardId(String awardId) {
        this.awardId = awardId;
    }
}
