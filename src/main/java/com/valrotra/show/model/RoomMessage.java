/*
 * A base message bean holding an op code, a status string and a message time; setting the message
 * time also records a local clock reading, and SecretGradenInfo inherits all of these fields.
 */
package com.valrotra.show.model;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * <p/>
 * 评论消息
 *
 */
public class RoomMessage {

    private int op;

    private String status;

    private String localTimeFromNative;

    /**
     * 消息时间
     * <p/>
     * yyyy-MM-dd HH:mm:ss
     */
    private String dateTime;

    public void setOp(int op) {
        this.op = op;
    }

    public int getOp() {
        return op;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
        // Formats the current time as HH:mm:ss in the JVM's default time zone and overwrites any
        // earlier local time. The date is dropped, so messages from different days can show the
        // same stamp.
        this.setLocalTimeFromNative(new SimpleDateFormat("HH:mm:ss").format(new Date(System.currentTimeMillis())));
    }

    public String getDateTime() {
        return dateTime;
    }


    public String getLocalTimeFromNative() {
        return localTimeFromNative;
    }

    public void setLocalTimeFromNative(String localTimeFromNative) {
        this.localTimeFromNative = localTimeFromNative;
    }
}
